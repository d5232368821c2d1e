package com.dradara.data.custom;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each Java content interface and Java element interface generated in the com.dradara.data.custom package.
 * <p>An ObjectFactory allows you to programatically construct new instances of the Java representation for XML content. The Java representation of XML content can consist of schema derived interfaces and classes representing the binding of schema type definitions, element declarations and model groups.  Factory methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.dradara.data.custom
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link CustomGroups }
     * 
     */
    public CustomGroups createCustomGroups() {
        // Every factory method returns a fresh object with all fields null. List properties are
        // only created when their getters are first called.
        return new CustomGroups();
    }

    /**
     * Create an instance of {@link IoChannelCustomGroups }
     * 
     */
    public IoChannelCustomGroups createIoChannelCustomGroups() {
        return new IoChannelCustomGroups();
    }

    /**
     * Create an instance of {@link IoChannelGroup }
     * 
     */
    public IoChannelGroup createIoChannelGroup() {
        return new IoChannelGroup();
    }

    /**
     * Create an instance of {@link Signal }
     * 
     */
    public Signal createSignal() {
        return new Signal();
    }

    /**
     * Create an instance of {@link PdCustomGroups }
     * 
     */
    public PdCustomGroups createPdCustomGroups() {
        return new PdCustomGroups();
    }

    /**
     * Create an instance of {@link PdGroup }
     * 
     */
    public PdGroup createPdGroup() {
        return new PdGroup();
    }

    /**
     * Create an instance of {@link FilterSettings }
     * 
     */
    public FilterSettings createFilterSettings() {
        // FilterSettings has its own root element, filterSettings, so it can be read or written as
        // a document by itself.
        return new FilterSettings();
    }

    /**
     * Create an instance of {@link Values }
     * 
     */
    public Values createValues() {
        return new Values();
    }

    /**
     * Create an instance of {@link Event }
     * 
     */
    public Event createEvent() {
        return new Event();
    }

    /**
     * Create an instance of {@link EventComments }
     * 
     */
    public EventComments createEventComments() {
        return new EventComments();
    }

    /**
     * Create an instance of {@link ProjectElements }
     * 
     */
    public ProjectElements createProjectElements() {
        // ProjectElements is the root type read and written by CustomJaxbXmlHandler. Building a
        // whole document in code starts here.
        return new ProjectElements();
    }

}
