package com.dradara.esra.winst.commandline;

import java.util.Scanner;

public class ConsoleExitHandler implements ExitHandler {

    /**
     * @see com.dradara.esra.winst.commandline.ExitHandler#close(int)
     */
    @Override
    public void close(int result) {
	System.out.println("Press ENTER to close console...");
	Scanner scanner = new Scanner(System.in);
	// Keeps the console open until ENTER, or until stdin ends.
	if (scanner.hasNextLine()) scanner.nextLine();
	System.exit(result);
    }

}
