package com.dradara.project.importproject.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * A project to be packed into a PRZ file; all its content is that of Project.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class PRZ extends Project {

}
