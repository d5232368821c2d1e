package com.dradara.project;

/**
 * Common interface of the project handlers.
 */
public interface ProjectHandler {

}
