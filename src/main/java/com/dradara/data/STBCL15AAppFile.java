package com.dradara.data;

/**
 * ST-Specific View of BCL15A ApplicationFile object.
 *
 * This is really no sub-class of ApplicationFile - it is only
 * a wrapper which allows separate visitors for the different
 * application file classes.
 */
public class STBCL15AAppFile
{
       /** The application file */
       private final ApplicationFile appFile;

	/**
        * Constructor of this object
        *
	 * @param appFile Application File
	 */
        public STBCL15AAppFile( ApplicationFile appFile )
        {
            // The file is stored as given; null is not rejected.
            this.appFile = appFile;
        }

	/**
        * @see com.dradara.data.Container#accept
        * @param v Visitor
        */
        public void accept( Visitor v )
        {
            // The wrapped file is passed instead of this wrapper, so the visitor receives the
            // generic visitAppFile call.
            v.visitAppFile( appFile );
        }

	/**
        * Get the Application File
        *
	 * @return Application File
        */
        public ApplicationFile getApplicationFile()
        {
            return appFile;
        }
}
