package com.dradara.esra.winst.commandline;

/**
 * Implementations receive the code to report; ConsoleExitHandler passes it to System.exit.
 */
public interface ExitHandler {

    /**
     * Closes the program with the given return code
     */
    void close(int returnCode);
}
