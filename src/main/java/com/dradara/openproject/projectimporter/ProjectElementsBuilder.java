/*
 * Collects the user-defined parts of a Project, namely custom IO channel groups, custom PD groups
 * and event comments, into one ProjectElements object. The constructor writes that object as XML
 * to the given file. Both group kinds are gathered the same way: only groups flagged as custom are
 * copied, with each member saved as board name, application name and signal name. Containers are
 * created only when there is something to put in them. If the project has no custom groups and no
 * commented events, nothing is written.
 */
package com.dradara.openproject.projectimporter;

import com.dradara.data.BSWConfig;
import com.dradara.data.BoardSignal;
import com.dradara.data.BoardSignalGroup;
import com.dradara.data.Event;
import com.dradara.data.Project;
import com.dradara.data.XMLHandler.XMLWriterException;
import com.dradara.data.custom.CustomGroups;
import com.dradara.data.custom.EventComments;
import com.dradara.data.custom.IoChannelCustomGroups;
import com.dradara.data.custom.IoChannelGroup;
import com.dradara.data.custom.PdCustomGroups;
import com.dradara.data.custom.PdGroup;
import com.dradara.data.custom.ProjectElements;
import com.dradara.data.custom.Signal;
import com.dradara.data.jaxbXMLHandler.CustomJaxbXmlHandler;

import java.io.File;
import java.util.List;

public class ProjectElementsBuilder {

	public ProjectElementsBuilder(CustomJaxbXmlHandler xmlHandler, Project project, File file) throws XMLWriterException{
		ProjectElements pe = buildProjectElementsFromProject(project);
		if (pe != null) {
			// No file is written when there is nothing custom to save.
			xmlHandler.toXML(pe, file);
		}
	}

	private ProjectElements buildProjectElementsFromProject(Project project) {
		ProjectElements pe = null;
		IoChannelCustomGroups ioChCG = null;
		PdCustomGroups pdCG = null;

		// Groups not flagged as custom are skipped.
		for (BoardSignalGroup bsg:project.getIOChannelGroups()) {
			if (bsg.isCustomSignalGroup()) {
				// The container is created on the first custom group, so it stays null when there
				// are none.
				if (ioChCG == null){
					ioChCG = new IoChannelCustomGroups();
				}
				IoChannelGroup ioGroup = new IoChannelGroup();
				ioGroup.setName(bsg.getName());
				ioGroup.setId(bsg.getId());
				for (BoardSignal bs:bsg.getMembers()) {
					Signal sig = new Signal();
					sig.setBoardName(bs.getBoard().getName());
					// A board whose BSW config has no application feature is saved with an empty
					// application name.
					sig.setApplicationName(((bs.getBoard().getBSWConfig().getApplicationFeature()==null)?"":bs.getBoard().getBSWConfig().getApplicationFeature().getApplicationName()));
					sig.setName(bs.getSignal().getName());
					ioGroup.getSignal().add(sig);
				}
				ioChCG.getIoChannelGroup().add(ioGroup);
			}

		}

		for (BoardSignalGroup bsg:project.getPDGroups()) {
			if (bsg.isCustomSignalGroup()) {
				if (pdCG == null){
					pdCG = new PdCustomGroups();
				}
				PdGroup pdGroup = new PdGroup();
				pdGroup.setName(bsg.getName());
				pdGroup.setId(bsg.getId());
				for (BoardSignal bs:bsg.getMembers()) {
					Signal sig = new Signal();
					sig.setBoardName(bs.getBoard().getName());
					sig.setApplicationName(((bs.getBoard().getBSWConfig().getApplicationFeature()==null)?"":bs.getBoard().getBSWConfig().getApplicationFeature().getApplicationName()));
					sig.setName(bs.getSignal().getName());
					pdGroup.getSignal().add(sig);
				}
				pdCG.getPdGroup().add(pdGroup);
			}
		}

		// CustomGroups is set only if at least one group kind was found, and a kind with no custom
		// groups is left unset.
		if (ioChCG != null || pdCG != null) {
			CustomGroups cg = new CustomGroups();
			pe = new ProjectElements();
			if (ioChCG !=null) {
				cg.setIoChannelCustomGroups(ioChCG);
			}
			if (pdCG != null) {
				cg.setPdCustomGroups(pdCG);
			}
			pe.setCustomGroups(cg);
		}

		EventComments ec = new EventComments();

		for (BSWConfig bswConfig : project.getBSWConfigs()) {
			List<Event> events = bswConfig.getEvents();
			if (events != null) {
				for (Event e : events) {
					// Events with a null or empty comment are skipped. The filter uses getComment,
					// but the stored values are the original name and original comment.
					if (e.getComment() != null && e.getComment().length() > 0) {
						com.dradara.data.custom.Event cEvent = new com.dradara.data.custom.Event();
						// The event is tied to its BSW config by the base node number, written as
						// a decimal string.
						cEvent.setBswConfigID(Integer.toString(bswConfig.getBaseNodeNumber()));
						cEvent.setName(e.getOrigName());
						cEvent.setComment(e.getOrigComment());
						ec.getEvent().add(cEvent);
					}
				}
			}
		}

		if (ec.getEvent() != null && !ec.getEvent().isEmpty()) {
			// Creating pe here means a project that has only event comments still produces output.
			if (pe == null) {
				pe = new ProjectElements();
			}
			pe.setEventComments(ec);
		}

		// Null means no custom groups and no commented events.
		return pe;
	}

}
