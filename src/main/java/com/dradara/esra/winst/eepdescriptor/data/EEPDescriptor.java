package com.dradara.esra.winst.eepdescriptor.data;

/**
 * Representation of an EEP descriptor.
 */

public class EEPDescriptor {

	/**
	 * Root of the model. The project is optional until setProject is called.
	 */
	private EEPProject project = null;

	private String schemaVersion = null;
	private String comment = null;

	private String name = null;

	/**
	 * @param name
	 * @param schemaVersion
	 */
	public EEPDescriptor(String name,String schemaVersion) {
		this.name = name;
		this.schemaVersion = schemaVersion;
	}
	

	/**
	 * @return Returns the schemaVersion.
	 */
	public String getSchemaVersion() {
		return schemaVersion;
	}
	/**
	 * @return Returns the comment.
	 */
	public String getComment() {
		return comment;
	}
	
	public void setProject(EEPProject project) {
		this.project = project;
	}
	
	/**
	 * @return Returns the project.
	 */
	public EEPProject getProject() {
		return project;
	}
	/**
	 * @param comment The comment to set.
	 */
	public void setComment(String comment) {
		this.comment = comment;
	}

	public void print() {
		System.out.println("-----EEPDescriptor-----");
		System.out.println("Name: " + this.getName());
		System.out.println("schemaVersion: " + schemaVersion);
		if(comment != null) {
			System.out.println("comment: " + comment);
		}
		// Without a project only the header fields are printed.
		if(project != null) {
			project.print();
		}
	}

	/**
	 * @return Returns the name.
	 */
	public String getName() {
		return this.name;
	}
}
