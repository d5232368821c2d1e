package com.dradara.project;

/**
 * Operations required in the MpzOpenWizard.
 * The project open controller should implement the interface.
 *
 */
public interface IMpzOpenWizardOperations 
{
}
