package com.dradara.data;

/**
 * ST-Specific View of a KCF ApplicationFile object.
 *
 * This is really no sub-class of ApplicationFile - it is only
 * a wrapper which allows separate visitors for the different
 * application file classes.
 *
 */
public class STKcfAppFile
{
       /** The application file */
       private ApplicationFile appFile;

	/**
        * Constructor of this object.
        *
	 * @param appFile Application File
	 */
        public STKcfAppFile( ApplicationFile appFile )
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
            // The wrapped file is passed instead of this wrapper, so the visitor sees the generic
            // visitAppFile call.
            v.visitAppFile( appFile );
        }
}
