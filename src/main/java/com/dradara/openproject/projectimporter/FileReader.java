package com.dradara.openproject.projectimporter;

import com.dradara.data.HexAppFile;
import com.dradara.openproject.ImportException;
import com.dradara.project.FilteredInputStreamReader;
import com.dradara.project.IProjectOpenListener;
import com.dradara.util.CharConvert;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.LogViewTransmitter;
import com.dradara.util.OEMMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Vector;
import com.dradara.util.ILogView;

/**
 * Read project files as a Vector made from files data.
 */
public class FileReader
{

    protected FilteredInputStreamReader projectReader = null;
    protected String origFileName;
    private boolean cancelFlag = false;
    private IProjectOpenListener myPercent;
    private ProjectFile myProject = null;

    protected LogViewTransmitter logView;

    /**
     * Creates a new instance of FileReader
     */
    protected FileReader()
    {
    }

    public FileReader( File prjFile,IProjectOpenListener progress, String originalFilePath ) throws ImportException
    {
        origFileName = originalFilePath;
        logView = LogViewTransmitter.create();

        myPercent = progress;

        String prjDesc = new String();//check wether the first line in the file is
        //"[SERVICE TERMINAL V3.3]"

        try
        {
            projectReader = new FilteredInputStreamReader( new FileInputStream( prjFile ), new CharConvert( new OEMMap() ) );
            // Marks the start of the file so reset can give back the header line read next.
            projectReader.mark( 15 );

            prjDesc = projectReader.readLine();
            // Only a first line whose text between the first '[' and the first ']' is exactly
            // "SERVICE TERMINAL V3.3" is accepted. An empty file gives null and is rejected too,
            // and the reader is closed because the constructor fails.
            if( prjDesc == null ||
                prjDesc.indexOf( "[" ) == -1 ||
                prjDesc.indexOf( "]" ) == -1 ||
                prjDesc.substring( prjDesc.indexOf( "[" ) + 1, prjDesc.indexOf( "]" ) ).compareTo( "SERVICE TERMINAL V3.3" ) != 0 )
            {
                projectReader.close();
                throw new ImportException( KBResourceBundle.getBundle("com/dradara/openproject/OpenProjectResourceBundle").getString("It_is_an_unsupported_file") );
            }
            else
            {
                // Rewinds to the start so the scan below meets the version header again as its
                // first section and reads the project comment that follows it.
                projectReader.reset();
                myProject = new ProjectFile( prjFile, origFileName );
                myPercent.next();
            }

            findSections();

        }
        catch( ImportException e )
        {
            // This catch comes before the generic one so the messages from the header check and
            // the section readers survive. Only the message is carried into the new exception.
            try
            {
                projectReader.close();
            }
            catch( IOException e1 )
            {
            }
            throw new ImportException( e.getMessage() );
        }
        catch( FileNotFoundException e )
        {
      // This catch sits before IOException, its superclass, so a missing file gets its own
      // message. No reader exists yet, so nothing is closed.
      logView.println( ILogView.PROGRAMMER, KBResourceBundle.getBundle("com/dradara/openproject/OpenProjectResourceBundle" ).getString( "File_not_found_exception_in_File_reader." ) );
            throw new ImportException( KBResourceBundle.getBundle("com/dradara/openproject/OpenProjectResourceBundle").getString("File_not_found") );

        }
        catch( IOException e )
        {
            try
            {
        logView.println( ILogView.PROGRAMMER, KBResourceBundle.getBundle("com/dradara/openproject/OpenProjectResourceBundle" ).getString( "IO_exception_in_File_reader." ) );
                projectReader.close();
            }
            catch( IOException e1 )
            {
            }
            throw new ImportException( KBResourceBundle.getBundle("com/dradara/openproject/OpenProjectResourceBundle").getString("File_couldn't_be_read!") );
        }
        catch( Exception e )
        {
            try
            {
        // Runtime failures from malformed content, such as a count that is not a number or a line
        // missing at end of file, all end up reported as an incorrect project file.
        logView.println( ILogView.PROGRAMMER, KBResourceBundle.getBundle("com/dradara/openproject/OpenProjectResourceBundle" ).getString( "Exception_in_File_reader" ) + ": " + e.getMessage() );
                projectReader.close();
            }
            catch( IOException e1 )
            {
            }
            throw new ImportException( KBResourceBundle.getBundle("com/dradara/openproject/OpenProjectResourceBundle").getString("This_projectfile_isn't_correct") );

        }

    }


    public FileReader( File prjFile, IProjectOpenListener progress ) throws ImportException
    {
        // Uses an empty original path.
        this( prjFile, progress, "" );
    }

    /**
     * Find different type of sections.
     * Call subroutines to read its data.
     * @throws ImportException
     */
    protected void findSections() throws ImportException
    {
        try
        {
            int charInFile = 0;
            //================
            // Create Vector:
            //================
            Vector hspCgt = new Vector();
            // The loop ends at end of stream (-1). Each section reader consumes its own body
            // lines, so scanning resumes right after them.
            while( charInFile != -1 && !cancelFlag )
            {
                charInFile = projectReader.read();
                // Characters other than '[' are skipped, so lines a section reader leaves unread
                // are passed over until the next '['. A '[' inside such a line would be taken as a
                // header.
                if( charInFile == 91 )
                {
                    //'[' is read in current char;

                    SectionHeaderHandler sectionData = new SectionHeaderHandler( projectReader.readLine() );
                    // The header line arrives without its '[', which read() consumed. The first
                    // match here is the file's own version header, seen again after the reset in
                    // the constructor.
                    if( sectionData.getSectionName().compareTo( "SERVICE TERMINAL V3.3" ) == 0 )
                    {
                        myProject.setDescription( readProjectFileComment( sectionData ) );
                    }
                    if( sectionData.getSectionName().compareTo( "BOX" ) == 0 )
                    {

                        //=======================
                        //Create new BoxSection:
                        //=======================
                        new BoxSection( readBoxSection( sectionData ), myProject );
                        myPercent.next();
                    }
                    if( sectionData.getSectionName().compareTo( "BOARD" ) == 0 )
                    {
                        //=======================
                        //Create new BoardSection:
                        //=======================
                        new BoardSection( readBoardSection( sectionData ), myProject );
                        myPercent.next();
                    }
                    if( sectionData.getSectionName().compareTo( "APPLICATION" ) == 0 )
                    {
                        //===========================
                        //Create new ApplicationSection:
                        //===========================
                        new ApplicationSection( readApplicationSection( sectionData ), myProject );
                        myPercent.next();
                    }
                    if( sectionData.getSectionName().compareTo( "CHANNEL" ) == 0 )
                    {
                        //===========================
                        //Create new ChannelSection:
                        //===========================
                        new ChannelSection( readChannelSection( sectionData ), myProject );
                        myPercent.next();
                    }
                    if( sectionData.getSectionName().compareTo( "SERVICEMODE" ) == 0 )
                    {
                        readServiceModeSection( sectionData );
                        myPercent.next();
                    }

                    if( sectionData.getSectionName().compareTo( "PROCESSDATA" ) == 0 )
                    {
                        //===========================
                        //Create new ProcessDataSection:
                        //===========================
                        new ProcessDataSection( readProcessDataSection( sectionData ), myProject );
                        myPercent.next();
                    }
                    if( sectionData.getSectionName().compareTo( "PROCESSDATAGROUP" ) == 0 )
                    {
                        //===============================
                        //Create new ProcessDataGroupSection:
                        //===============================
                        new ProcessDataGroupSection( readProcessDataGroupSection( sectionData ), myProject );
                        myPercent.next();
                    }
                    if( sectionData.getSectionName().compareTo( "HSPBASICS" ) == 0 )
                    {
                        // HSPEV, HSPEVG and IDENTIFICATION all work on the object stored here, so
                        // this section must appear before them in the file.
                        myProject.setHSPBasicsSection( new HSPBasicsSection( readHSPBasicsSection( sectionData ) ) );
                        myPercent.next();
                    }
                    if( sectionData.getSectionName().compareTo( "HSPEV" ) == 0 )
                    {
                        myProject.getHSPBasicsSection().addProjectEvSect( new HSPEVSection( readHSPEVSection( sectionData ) ) );
                        myPercent.next();
                    }
                    if( sectionData.getSectionName().compareTo( "HSPEVG" ) == 0 )
                    {
                        myProject.getHSPBasicsSection().addProjectEvgSect( new HSPEVGSection( readHSPEVGSection( sectionData ), myProject.getHSPBasicsSection() ) );
                        myPercent.next();
                    }
                    if( sectionData.getSectionName().compareTo( "HSPCGT" ) == 0 )
                    {
                        // HSPCGT rows are only held here. They become a section after
                        // IDENTIFICATION has read the hex files and assigned environment data, so
                        // an HSPCGT block placed after IDENTIFICATION is read but never built.
                        // Without one, an empty Vector is passed.
                        hspCgt = readHSPCGTSection( sectionData );
                    }
                    if( sectionData.getSectionName().compareTo( "IDENTIFICATION" ) == 0 )
                    {
                        IdentificationSection idSection = new IdentificationSection( readIdentificationSection( sectionData ) );
                        myProject.setIdentificationSection( idSection );
                        // The hex blocks directly follow this section and are matched to
                        // applications by position, so every APPLICATION section must be read
                        // before this point.
                        readHEXFiles( idSection.getNumberOfHEXFile() );
                        myPercent.next();
                        // This runs after readHEXFiles because the choice for each application
                        // depends on whether it received a hex file.
                        myProject.getHSPBasicsSection().processSectionData( myProject );
                        new HSPCGTSection( hspCgt, myProject );
                        myPercent.next();
                    }
                }
            }
            //Close File reader:
            projectReader.close();
        }
        catch( IOException iE )
        {
      // Only IOException is handled here; format errors and ImportExceptions go up to the
      // constructor.
      logView.println( ILogView.PROGRAMMER,  KBResourceBundle.getBundle("com/dradara/openproject/OpenProjectResourceBundle" ).getString( "IO_exception_in_find_section_in_File_reader." ) );
            try
            {
                projectReader.close();
            }
            catch( IOException e )
            {
            }

            throw new ImportException( KBResourceBundle.getBundle("com/dradara/openproject/OpenProjectResourceBundle").getString("File_couldn't_be_read!") );
        }
    }

    protected String readProjectFileComment( SectionHeaderHandler data )
    {
        if( data.getAllNumberAfterHeader() != null )
        {
            // Only the first number counts. "[SERVICE TERMINAL V3.3]2" makes the next two lines
            // the comment, each followed by a space, so "a" and "b" give "a b ".
            int row = data.getAllNumberAfterHeader()[0];
            String comment = new String();
            try
            {
                for( int i = 0; i < row; i++ )
                    comment = comment + projectReader.readLine() + " ";
                return comment;
            }
            catch( IOException e )
            {
        logView.println( ILogView.PROGRAMMER,KBResourceBundle.getBundle("com/dradara/openproject/OpenProjectResourceBundle" ).getString( "Project_file_comment_cannot_be_read." ) );
            }
        }
        // With no number after the header, or on a read failure, the description is empty.
        return new String();
    }

    /**
     * @param sectionInfo the Section Header: ie. [<Section Description>Number_0, Number_1].
     * @return A Vector type object, the elements are the data in the section.
     */
    protected Vector readBoxSection( SectionHeaderHandler sectionInfo ) throws ImportException
    {
        // Returns null when no numbers follow "]". The second header number is the sub-section
        // count, so the header needs two numbers. Each sub-section starts with a "...=N" line and
        // then N rows; the count line is dropped, so "A=2" yields a Vector of the next 2 rows.
        if( sectionInfo.getAllNumberAfterHeader() != null )
        {
            //An identical section is found!
            Vector dataInSection = new Vector();

            //Get how many BODY element included in the section, not the row number included in sub-section.
            int subSections = sectionInfo.getAllNumberAfterHeader()[1];
            try
            {
                for( int i = 0; i < subSections; i++ )
                {
                    //Each sub-section is a Vector type element.
                    Vector data = new Vector();
                    //Sub-information about the number of row in a sub-section.
                    String subInfo = projectReader.readLine();
                    int rowInSubsection = Integer.parseInt( subInfo.substring( subInfo.indexOf( "=" ) + 1 ) );
                    for( int k = 0; k < rowInSubsection; k++ )
                        data.addElement( projectReader.readLine() );
                    dataInSection.addElement( data );
                }
                return dataInSection;
            }
            catch( IOException e )
            {
                MessageFormat mf = new MessageFormat( KBResourceBundle.getBundle("com/dradara/openproject/OpenProjectResourceBundle" ).getString( "<Section>_section_in_Project_file_cannot_be_read." ) );
        logView.println( ILogView.PROGRAMMER, mf.format( new String[]
                {"BOX"}
                ) );
                throw new ImportException( KBResourceBundle.getBundle("com/dradara/openproject/OpenProjectResourceBundle").getString("File_couldn't_be_read!") );
            }
        }
        return null;
    }

    /**
     * @param sectionInfo the Section Header: ie. [<Section Description>Number_0, Number_1].
     * @return A Vector type object, the elements are the data in the section.
     */
    protected Vector readBoardSection( SectionHeaderHandler sectionInfo ) throws ImportException
    {
        if( sectionInfo.getAllNumberAfterHeader() != null )
        {
            //An identical section is found!
            Vector dataInSection = new Vector();

            //Get how many BODY element included in the section, not the row number included in sub-section.
            int subSections = sectionInfo.getAllNumberAfterHeader()[1];
            try
            {
                for( int i = 0; i < subSections; i++ )
                {
                    Vector data = new Vector();
                    //Sub-information about the number of row in a sub-section.
                    String subInfo = projectReader.readLine();
                    //Length of this sub-section:
                    int rowInSubsection = Integer.parseInt( subInfo.substring( subInfo.indexOf( "=" ) + 1 ) );
                    // Unlike BOX, BOARD keeps the count line as the first element of each
                    // sub-section.
                    data.addElement( subInfo );
                    for( int k = 0; k < rowInSubsection; k++ )
                        data.addElement( projectReader.readLine() );
                    dataInSection.addElement( data );
                }
                return dataInSection;
            }
            catch( IOException e )
            {
                MessageFormat mf = new MessageFormat( KBResourceBundle.getBundle("com/dradara/openproject/OpenProjectResourceBundle" ).getString( "<Section>_section_in_Project_file_cannot_be_read." ) );
        logView.println( ILogView.PROGRAMMER, mf.format( new String[]
                {"BOARD"}
                ) );
                throw new ImportException( KBResourceBundle.getBundle("com/dradara/openproject/OpenProjectResourceBundle").getString("File_couldn't_be_read!") );
            }
        }
        return null;
    }


    /**
     * Read Application Section.
     * @param sectionInfo the Section Header: ie. [<Section Description>Number_0, Number_1].
     * @return A Vector type object, the elements are the data in the section.
     */
    protected Vector readApplicationSection( SectionHeaderHandler sectionInfo ) throws ImportException
    {
        int subSections, numberOfRow, numberOfParagraph;
        int comments;
        try
        {
            // The first header number counts leading comment lines; the second is the number of
            // sub-sections.
            if( sectionInfo.getAllNumberAfterHeader() == null )
            {
                return null;
            }
            //An identical section is found!
            comments = sectionInfo.getAllNumberAfterHeader()[0];

            //Get how many BODY element included in the section, not the row number included in sub-section.
            subSections = sectionInfo.getAllNumberAfterHeader()[1];
            Vector dataInSsection = new Vector();

            //Get the passweord comment:
            String passw[] = new String[ comments ];
            // These lines are only consumed and are not returned.
            for( int i = 0; i < comments; i++ )
                passw[ i ] = projectReader.readLine();


            for( int i = 0; i < subSections; i++ )
            {
                Vector applicationData = new Vector();
                //Read session necesarry data:
                String subSectionName = projectReader.readLine();
                // The sub-section header is stored with its data. A line ending "=5,2" means 5
                // rows and then 2 paragraphs, taken from the last '=' and the last ','.
                applicationData.addElement( subSectionName );
                //Get numberRow:
                numberOfRow = Integer.parseInt( subSectionName.substring( subSectionName.lastIndexOf( "=" ) + 1, subSectionName.lastIndexOf( "," ) ) );
                //Get number of Paragragh:
                numberOfParagraph = Integer.parseInt( subSectionName.substring( subSectionName.lastIndexOf( "," ) + 1 ) );
                //Read rows
                for( int k = 0; k < numberOfRow; k++ )
                    applicationData.addElement( projectReader.readLine() );

                //Read Paragrahps:
                for( int k = 0; k < numberOfParagraph; k++ )
                {
                    //Read Paragraph header and get the following row number:
                    String paragraphHeader = projectReader.readLine();
                    applicationData.addElement( paragraphHeader );
                    // The first character of a paragraph header is skipped and the rest is its row
                    // count, so "P3" gives 3 rows. The header line itself is kept.
                    int rowNumberInParagraph = Integer.parseInt( paragraphHeader.substring( 1 ) );
                    for( int l = 0; l < rowNumberInParagraph; l++ )
                        applicationData.addElement( projectReader.readLine() );
                }
                //Add Application data:
                dataInSsection.addElement( applicationData );
            }
            return dataInSsection;
        }
        catch( IOException e )
        {
            MessageFormat mf = new MessageFormat( KBResourceBundle.getBundle("com/dradara/openproject/OpenProjectResourceBundle" ).getString( "<Section>_section_in_Project_file_cannot_be_read." ) );
      logView.println(ILogView.PROGRAMMER, mf.format( new String[]
              {"Application"}
              ) );
            throw new ImportException( KBResourceBundle.getBundle("com/dradara/openproject/OpenProjectResourceBundle").getString("File_couldn't_be_read!") );
        }
    }


    /**
     * @param sectionInfo the Section Header: ie. [<Section Description>Number_0, Number_1].
     * @return A Vector type object, the elements are the data in the section.
     */
    protected Vector readChannelSection( SectionHeaderHandler sectionInfo ) throws ImportException
    {
        // CHANNEL sections use the same layout as APPLICATION.
        return readApplicationSection( sectionInfo );
    }


    /**
     * @param sectionInfo the Section Header: ie. [<Section Description>Number_0, Number_1].
     */
    protected void readServiceModeSection( SectionHeaderHandler sectionInfo ) throws ImportException
    {
        try
        {
            // The body is exactly one line, and the header numbers are not used.
            myProject.setServiceModeSection( new ServiceModeSection( projectReader.readLine() ) );
        }
        catch( IOException e )
        {
            MessageFormat mf = new MessageFormat( KBResourceBundle.getBundle("com/dradara/openproject/OpenProjectResourceBundle" ).getString( "<Section>_section_in_Project_file_cannot_be_read." ) );
      logView.println(ILogView.PROGRAMMER,  mf.format( new String[]
              {"ServiceMode"}
              ) );
            throw new ImportException( KBResourceBundle.getBundle("com/dradara/openproject/OpenProjectResourceBundle").getString("File_couldn't_be_read!") );
        }
    }


    /**
     * @param sectionInfo the Section Header: ie. [<Section Description>Number_0, Number_1].
     * @return A Vector type object, the elements are the data in the section.
     */
    protected Vector readProcessDataSection( SectionHeaderHandler sectionInfo ) throws ImportException
    {
        Vector dataInSection = new Vector();
        try
        {
            // Header numbers are ignored, and the block ends at the first empty line or at end of
            // file. The empty line is consumed but not stored, so a block that starts with one
            // returns an empty Vector.
            String lineInSection = projectReader.readLine();
            while( lineInSection != null && lineInSection.length() != 0 )
            {
                dataInSection.addElement( lineInSection );
                lineInSection = projectReader.readLine();
            }
            return dataInSection;
        }
        catch( IOException e )
        {
            MessageFormat mf = new MessageFormat( KBResourceBundle.getBundle("com/dradara/openproject/OpenProjectResourceBundle" ).getString( "<Section>_section_in_Project_file_cannot_be_read." ) );
        logView.println( ILogView.PROGRAMMER,  mf.format( new String[]
                {"ProcessData"}
                ) );
            throw new ImportException( KBResourceBundle.getBundle("com/dradara/openproject/OpenProjectResourceBundle").getString("File_couldn't_be_read!") );
        }
    }


    /**
     * @param sectionInfo the Section Header: ie. [<Section Description>Number_0, Number_1].
     * @return A Vector type object, the elements are the data in the section.
     */
    protected Vector readProcessDataGroupSection( SectionHeaderHandler sectionInfo ) throws ImportException
    {
        //Data structure is the same as ProcessDtata section:
        return readProcessDataSection( sectionInfo );
    }


    /**
     * @param sectionInfo the Section Header: ie. [<Section Description>Number_0, Number_1].
     * @return A Vector type object, the elements are the data in the section.
     */
    protected Vector readIdentificationSection( SectionHeaderHandler sectionInfo ) throws ImportException
    {
        // The number of hex blocks read afterwards comes from the section built on this data.
        return readProcessDataSection( sectionInfo );
    }

    /**
     * Read all HEX files in project.
     * @param numberOfHexFile number of hex files in project.
     * @throws ImportException exception found during file read process.
     */
    protected void readHEXFiles( int numberOfHexFile ) throws ImportException
    {
        try
        {
            String hexFile;

            for( int i = 0; i < numberOfHexFile; i++ )
            {
                //Search next [..] section header:
                String hexFileSectionName;
                // Skips to the next line containing '['. Its text from the second character up to
                // the first '.' names the hex file, so "[APP1.HEX]" gives "APP1". Running out of
                // lines leaves the name null, which fails below and ends as the ImportException.
                for( hexFileSectionName = projectReader.readLineWithoutConversion();
                     hexFileSectionName != null && hexFileSectionName.indexOf( "[" ) == -1;
                     hexFileSectionName = projectReader.readLineWithoutConversion() )
                    ;
                Vector<String> hexFileOld = new Vector<String>();

                // Hex lines run until an empty line or end of file. A line longer than 100
                // characters rejects the whole project.
                for( hexFile = projectReader.readLineWithoutConversion();
                     hexFile != null && hexFile.length() != 0;
                     hexFile = projectReader.readLineWithoutConversion() )
                {
                    if( hexFile.length() > 100 )
                    {
                        throw new ImportException( "File could not be read because HEX files in project are incorrect!" );
                    }
                    hexFileOld.addElement( hexFile );
                }

                // The i-th hex block belongs to the i-th application, and more blocks than
                // applications fails.
                Application app = (Application) myProject.getApplications().elementAt( i );
                HexAppFile hex = new HexAppFile( hexFileSectionName.substring( 1, hexFileSectionName.indexOf( "." ) ) );

                int hexFileSize = 0;
                for (String s : hexFileOld) {
                    hex.addAppLine(s);
                    // The size adds 2 to each line's length, so lines of 43 and 11 characters give
                    // 58.
                    hexFileSize += s.length() + 2;
                }
                hex.setSize( hexFileSize );
                hex.findAndReadInfo();
                app.setHexFile( hex );
            }
        }
  catch( Exception e )
  {
    // Every failure, including the length check above, ends in this same message, and the cause is
    // not kept.
    throw new ImportException( "File could not be read because HEX files in project are incorrect!" );
  }
    }

    /**
     * @param sectionInfo the Section Header: ie. [<Section Description>Number_0, Number_1].
     * @return A Vector type object, the elements are the data in the section.
     */
    protected Vector readHSPBasicsSection( SectionHeaderHandler sectionInfo ) throws ImportException
    {
        //Data structure is the same as ProcessDtata section:
        return readProcessDataSection( sectionInfo );
    }


    /**
     * @param sectionInfo the Section Header: ie. [<Section Description>Number_0, Number_1].
     * @return A Vector type object, the elements are the data in the section.
     */
    protected Vector readHSPEVSection( SectionHeaderHandler sectionInfo ) throws ImportException
    {
        Vector sectionData = new Vector();
        try
        {
            String firstLine = projectReader.readLine();
            // The first line "...=N" gives the number of variables. Each variable then starts with
            // its own "...=M" line followed by M rows, and the count lines are not stored.
            int numOfEnvVariable = Integer.parseInt( firstLine.substring( firstLine.indexOf( "=" ) + 1 ) );

            for( int i = 0; i < numOfEnvVariable; i++ )
            {
                Vector itemData = new Vector();
                //Sub-information about the number of row in a sub-section.
                String firstItem = projectReader.readLine();
                int numOfItem = Integer.parseInt( firstItem.substring( firstItem.indexOf( "=" ) + 1 ) );
                for( int k = 0; k < numOfItem; k++ )
                    itemData.addElement( projectReader.readLine() );
                sectionData.addElement( itemData );
            }
            return sectionData;
        }
        catch( IOException e )
        {
            MessageFormat mf = new MessageFormat( KBResourceBundle.getBundle("com/dradara/openproject/OpenProjectResourceBundle" ).getString( "<Section>_section_in_Project_file_cannot_be_read." ) );
        logView.println( ILogView.PROGRAMMER,  mf.format( new String[]
                {"HSPEV"}
                ) );
            throw new ImportException( KBResourceBundle.getBundle("com/dradara/openproject/OpenProjectResourceBundle").getString("File_couldn't_be_read!") );
        }
    }


    /**
     * @param sectionInfo the Section Header: ie. [<Section Description>Number_0, Number_1].
     * @return A Vector type object, the elements are the data in the section.
     */
    protected Vector readHSPEVGSection( SectionHeaderHandler sectionInfo ) throws ImportException
    {
        Vector sectionData = new Vector();
        try
        {
            String firstLine = projectReader.readLine();
            int numOfEnvVariable = Integer.parseInt( firstLine.substring( firstLine.indexOf( "=" ) + 1 ) );

            for( int i = 0; i < numOfEnvVariable; i++ )
            {
                Vector itemData = new Vector();
                //Get number of rows in this item.
                String firstItem = projectReader.readLine();
                // Each group reads one row more than its count, so "...=3" reads 4 rows.
                int numOfItem = Integer.parseInt( firstItem.substring( firstItem.indexOf( "=" ) + 1 ) ) + 1; //One extra row is read.
                for( int k = 0; k < numOfItem; k++ )
                    itemData.addElement( projectReader.readLine() );

                sectionData.addElement( itemData );
            }
            return sectionData;
        }
        catch( IOException e )
        {
            MessageFormat mf = new MessageFormat( KBResourceBundle.getBundle("com/dradara/openproject/OpenProjectResourceBundle" ).getString( "<Section>_section_in_Project_file_cannot_be_read." ) );
        logView.println( ILogView.PROGRAMMER,  mf.format( new String[]
                {"HSPEVG"}
                ) );
            throw new ImportException( KBResourceBundle.getBundle("com/dradara/openproject/OpenProjectResourceBundle").getString("File_couldn't_be_read!") );
        }
    }

    /**
     * @param sectionInfo the Section Header: ie. [<Section Description>Number_0, Number_1].
     * @return A Vector type object, the elements are the data in the section.
     */
    protected Vector readHSPCGTSection( SectionHeaderHandler sectionInfo ) throws ImportException
    {
        Vector dataInSection = new Vector();
        try
        {
            String lineInSection;
            // The first two lines are stored as they are, before any counted block.
            for( int i = 0; i < 2; i++ )
                dataInSection.addElement( projectReader.readLine() );
            lineInSection = projectReader.readLine();
            int numOfItem;
            while( lineInSection.length() != 0 )
            {
                // A block starts with a "...=N" line and spans N*5+1 lines including that line, so
                // N=2 stores 11 lines. The section ends at an empty line, which is consumed but
                // not stored.
                numOfItem = Integer.parseInt( lineInSection.substring( lineInSection.indexOf( "=" ) + 1 ) ) * 5 + 1; //Get total rows of this section.
                for( int i = 0; i < numOfItem; i++ )
                {
                    dataInSection.addElement( lineInSection );
                    lineInSection = projectReader.readLine();
                }
            }
            return dataInSection;
        }
        catch( Exception e )
        {
            // All exceptions are caught here, including a count that is not a number or end of
            // file, so they are reported as a read error of this section.
            MessageFormat mf = new MessageFormat( KBResourceBundle.getBundle("com/dradara/openproject/OpenProjectResourceBundle" ).getString( "<Section>_section_in_Project_file_cannot_be_read." ) );
        logView.println( ILogView.PROGRAMMER,  mf.format( new String[]
                {"HSPCGT"}
                ) );
            throw new ImportException( KBResourceBundle.getBundle("com/dradara/openproject/OpenProjectResourceBundle").getString("File_couldn't_be_read!") );
        }
    }


    /**
     * Get method of this object.
     * @return object
     */
    public ProjectFile getProjectFile()
    {
        return myProject;
    }


    /**
     * SectionHeaderHandler
     * This class separates different part of section title.
     */
    protected class SectionHeaderHandler
    {
        private String name;
        private int[] numbers;

        /**
         * Creates a new instance of SectionHeaderHandler.
         * @param header is the following string in the firts line of each section:
         * @exception java.lang.NumberFormatException Throw an exception when the header number cannot be read.
         */
        public SectionHeaderHandler( String header )
        {
            // Numbers exist only when text follows "]": "BOX]0,3" gives [0,3], "X]7" gives [7],
            // and "SERVICEMODE]" gives null. Text there that is not an integer throws
            // NumberFormatException.
            if( header.length() > header.indexOf( "]" ) + 1 )
            {
                if( header.indexOf( "," ) == -1 )
                {
                    //just one number after ]
                    numbers = new int[ 1 ];
                    numbers[ 0 ] = Integer.parseInt( header.substring( header.indexOf( "]" ) + 1 ) );
                }
                else
                {
                    //two numbers after ]
                    numbers = new int[ 2 ];
                    numbers[ 0 ] = Integer.parseInt( header.substring( header.indexOf( "]" ) + 1, header.indexOf( "," ) ) );
                    numbers[ 1 ] = Integer.parseInt( header.substring( header.indexOf( "," ) + 1 ) );
                }
            }
            else//No case: there isn't number after "]".
            {
                numbers = null;
            }
            // The name is everything before the first ']', which the header must contain.
            name = header.substring( 0, header.indexOf( "]" ) );
        }


        /**
         * Get number which after "]" after the section desription.
         * @return first element-first number, second element- 2nd number
         */
        public int[] getAllNumberAfterHeader()
        {
            // This may be null, and callers check for that before indexing.
            return numbers;
        }


        /**
         * Get section header inside [..].
         */
        public String getSectionName()
        {
            return name;
        }

    }

}
