/*
 * Parses the expression text of expression channels in one channel group and checks that trigger
 * channels yield a boolean, non-constant result. It also records which channels each expression
 * references and under which texts. build detects cyclic references by listing the channels whose
 * build is in progress: each is added before parsing and removed in a finally block. The
 * text-rewriting methods give an ExpressionTextUpdater a parser and a lambda that maps a
 * referenced channel and its reference text to new text: full path, non-localized path, shortest
 * unique path or renamed path.
 */
package com.dradara.measurement.configurationdata.datasource.expression.eval;

import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.IChannel;
import com.dradara.measurement.configurationdata.ManagedChannel;
import com.dradara.measurement.configurationdata.MeasurementConfigurationData;
import com.dradara.measurement.configurationdata.datasource.expression.ExpressionChannel;
import com.dradara.measurement.configurationdata.datasource.expression.ExpressionDataSource;
import com.dradara.measurement.configurationdata.datasource.expression.ExpressionResourceBundle;
import com.dradara.measurement.handlers.configurationdatahandlers.ChannelHandler;
import com.dradara.measurement.handlers.configurationdatahandlers.IMLSHandler;
import com.dradara.util.ui.chart.data.Value;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ExpressionBuilder {
	
	protected final ChannelGroup chg;
	
	/**
	 * Channels whose build is running, outermost first. Meeting a channel that is still listed
	 * means a cyclic reference; finally removes each entry, so the list is empty between top-level
	 * builds.
	 */
	protected List<ExpressionChannel> channelsAreEvaluating		= new ArrayList<>( );
	/**
	 * May be null; the path-rewriting methods then skip localization, while
	 * getNonMLSExpressionText calls it unchecked and needs it set.
	 */
	protected IMLSHandler mlsHandler;
	
	
	public ExpressionBuilder( ChannelGroup chg, IMLSHandler mlsHandler ) {
		this( chg, null, mlsHandler );
	}
	
	
	public ExpressionBuilder( ChannelGroup chg, ExpressionChannel ownChannel, IMLSHandler mlsHandler ) {
		super( );
		this.chg = chg;
		this.mlsHandler = mlsHandler;
	}
	
	
	public void build( ExpressionChannel channel ) throws InvalidExpressionException, CyclicExpressionException {
		build( channel, false );
	}
	
	
	public AbstractExpressionParser createExpressionParser( ExpressionChannel expressionChannel, ExpressionBuilder builder ) {
		return new ExpressionParser( chg, expressionChannel, builder, mlsHandler );
	}
	
	
	private void build( ExpressionChannel channel, boolean onlyCheck ) throws InvalidExpressionException, CyclicExpressionException {
		// check cyclic dependency
		if( channelsAreEvaluating.contains( channel ) ) {
			throw new CyclicExpressionException( );
		}
		channelsAreEvaluating.add( channel );
		
		try {
			// From here on, any exception other than InvalidExpressionException, including the
			// NullPointerException for a null tree, becomes an InvalidExpressionException carrying
			// parser.getErrorPos().
			IDataSource ids = parser.parse( channel.getExpressionText( ).concat( "\0\0" ), createExpressionParser( channel, onlyCheck ? null : this ) );
			
			// Runs before setOperation, so a non-boolean trigger gets no new operation, and the
			// catch block clears the old one too.
			switch( channel.getType( ) ) {
				case TRIGGER_ANY_CHANGE:
				case TRIGGER_FALSE_TO_TRUE:
				case TRIGGER_TRUE_TO_FALSE:
					if( ids.getChannelType( ) != Value.TYPE.BOOLEAN ) {
						throw new InvalidExpressionException( ExpressionResourceBundle.getString( "Trigger_channel_must_be_use_boolean_expression" ) );
					}
			}
			
			channel.setOperation( ids );
			channel.setErrorPos( -1 );
			
			channel.clearUsedChannels( );
			HashMap<IChannel, List<String>> directDependencies = new HashMap<>( );
			build_fillUpDependency( channel.getOperation( ), directDependencies );
			channel.setUsedChannels( directDependencies );
			
			switch( channel.getType( ) ) {
				case TRIGGER_ANY_CHANGE:
				case TRIGGER_FALSE_TO_TRUE:
				case TRIGGER_TRUE_TO_FALSE:
					// Runs only after setUsedChannels has stored the new dependency map.
					if( channel.isConstant( ) ) {
						throw new InvalidExpressionException( ExpressionResourceBundle.getString( "Trigger_channel_cannot_be_constant" ) );
					}
			}
			
			channel.setEvaluated( true );
			channel.setEvaluatedForUsedChannels( true );
		} catch( InvalidExpressionException iee ) {
			// A failed check leaves neither operation nor used channels behind; the error position
			// is not touched here.
			channel.setOperation( null );
			channel.setUsedChannels( null );
			throw iee;
		} catch( Exception e ) {
			// Parse failures store the parser's error position and report it in the message;
			// operation and used channels are left as they were.
			channel.setErrorPos( parser.getErrorPos( ) );
			throw new InvalidExpressionException( ExpressionResourceBundle.getString( "Invalid_expression_message", channel.getErrorPos( ) ) );
		} finally {
			// Runs on success and failure: resets the parser's tree and unlists the channel so a
			// later build of it is not seen as a cycle.
			parser.setTree( null );
			channelsAreEvaluating.remove( channel );
		}
	}
	
	
	/**
	 * Walks the tree depth first, mapping each referenced channel to its distinct reference texts;
	 * unlisted node types add nothing. Example: one channel referenced as "A.Speed", "Speed" and
	 * "Speed" again gives one key with two texts. A null node throws NullPointerException.
	 */
	private void build_fillUpDependency( IDataSource dataSource, HashMap<IChannel, List<String>> directDependencies ) {
		if( dataSource != null ) {
			if( dataSource instanceof LastDoubleOperation ) {
				build_fillUpDependency( ((LastDoubleOperation)dataSource).getOperand( ), directDependencies );
			} else if( dataSource instanceof DeltaDoubleOperation ) {
				build_fillUpDependency( ((DeltaDoubleOperation)dataSource).getOperand( ), directDependencies );
			} else if( dataSource instanceof UnaryOperation ) {
				build_fillUpDependency( ((UnaryOperation)dataSource).getOperand( ), directDependencies );
			} else if( dataSource instanceof BinaryOperation ) {
				build_fillUpDependency( ((BinaryOperation)dataSource).getLeftOperand( ), directDependencies );
				build_fillUpDependency( ((BinaryOperation)dataSource).getRightOperand( ), directDependencies );
			} else if( dataSource instanceof ChannelWrapper ) {
				ChannelWrapper cw = (ChannelWrapper)dataSource;
				List<String> references = directDependencies.get( cw.getChannel( ) );
				if( references == null ) {
					references = new ArrayList<>( );
					directDependencies.put( cw.getChannel( ),references );
				}
				if( !references.contains( cw.getChannelReferencedText( ) ) ) {
					references.add( cw.getChannelReferencedText( ) );
				}
			} else if( dataSource instanceof Constant ) {
				// nothing to do
			}
		} else {
			throw new NullPointerException( "Operation tree is null." );
		}
	}
	
	
	public String getFullPathExpression( String str ) {
		ExpressionTextUpdater updater = new ExpressionTextUpdater( createExpressionParser( null, this ), ( ch, text ) -> {
			String[] retPath = ch.getPath( );
			if( mlsHandler != null ) {
				retPath = mlsHandler.convertToLocalizedPath( chg, retPath );
			}
			return ChannelHandler.getPathAsStringInExpression( retPath );
		} );
		return updater.update( str );
	}
	
	
	public String getNonMLSFullPathExpression( String str ) {
		ExpressionTextUpdater updater = new ExpressionTextUpdater( createExpressionParser( null, this ), ( ch, text ) -> {
			String[] retPath = ch.getPath( );
			if( mlsHandler != null ) {
				retPath = mlsHandler.convertFromLocalizedPath( chg, retPath );
			}
			return ChannelHandler.getPathAsStringInExpression( retPath );
		} );
		return updater.update( str );
	}
	
	
	public String getMinimumPathExpression( String str ) {

		ExpressionTextUpdater updater = new ExpressionTextUpdater( createExpressionParser( null, this ), ( ch, text ) -> {
			String[] retPath = getMinimumUniquePath( ch.getPath( ) );
			if( mlsHandler != null ) {
				retPath = mlsHandler.convertToLocalizedPath( chg, retPath );
			}
			return ChannelHandler.getPathAsStringInExpression( retPath );
		} );
		return updater.update( str );
	}
	
	
	/**
	 * Converts the reference text as written, not the channel's path: quotes are removed, the text
	 * is split on dots and converted from localized form, using the chg parameter rather than the
	 * field.
	 */
	public String getNonMLSExpressionText( ChannelGroup chg, ExpressionChannel ec, String expText ) {
		ExpressionParser expParser = new ExpressionParser( chg, ec, mlsHandler );
		ExpressionTextUpdater updater = new ExpressionTextUpdater( expParser,
				( ch, text ) -> ChannelHandler.getPathAsStringInExpression( mlsHandler.convertFromLocalizedPath( chg, text.replace( "\"", "" ).split( "\\." ) ) ) );
		return updater.update( expText );
	}
	
	
	/**
	 * Rewrites references to mc after its path changed from oldPath. The dummy group holds a
	 * channel answering getPath with oldPath plus every managed channel except mc, so old texts
	 * for mc resolve to the dummy channel; all other references come back unchanged.
	 */
	public String renameChannelInExpression( String expText, final ManagedChannel mc, final String[] oldPath, MeasurementConfigurationData mcd, boolean manuallySelectable ) {
		// create dummy-CHG-structure to ask for channel names in the expression
		ChannelGroup dummyCHG = new ChannelGroup( "Dummy" );//$NON-NLS-1$
		ExpressionDataSource dummyED = new ExpressionDataSource( );
		dummyCHG.addDataSource( dummyED );
		ExpressionChannel dummyEC = new ExpressionChannel( "dummy", "", ExpressionChannel.EXPRESSION_TYPE.EXPRESSION, dummyED, manuallySelectable ) {//$NON-NLS-1$
			@Override
			public String[] getPath( ) {
				return oldPath;
			}
		};
		final ManagedChannel dummyMc = dummyCHG.addManagedChannel( dummyEC, false, false );
		for( com.dradara.measurement.configurationdata.datasource.IDataSource ds : chg.getDataSources( ) ) {
			for( ManagedChannel tmpMC : chg.getManagedChannels( ds ) ) {
				if( tmpMC != mc ) {
					dummyCHG.addDataSource( tmpMC.getDataSource( ) );
					dummyCHG.addManagedChannel( tmpMC.getChannel( ), false, false );
				}
			}
		}
		
		final ExpressionParser parser = new ExpressionParser( dummyCHG, null, mlsHandler );
		
		ExpressionTextUpdater updater = new ExpressionTextUpdater( parser, ( ch, text ) -> {
			if( dummyMc == ch ) {
				String[] oldP = text.replace( "\"", "" ).split( "\\." );
				// Keeps as many trailing segments of the new path as the old text had: "G.Speed"
				// with new path {"C","H","Rpm"} gives {"H","Rpm"}. If that matches any channel in
				// the dummy group, the shortest unique path searched in chg replaces it.
				String[] retPath = new String[ Math.min( oldP.length, mc.getPath( ).length ) ];
				String[] newPath = mc.getPath( );
				for( int j = 0; j < retPath.length; j++ )
					retPath[ retPath.length - j - 1 ] = newPath[ newPath.length - j - 1 ];
				
				List<IChannel> channels = parser.getChannelsForPath( retPath );
				if( channels.size( ) > 0 )
					retPath = getMinimumUniquePath( newPath );
				text = ChannelHandler.getPathAsStringInExpression( retPath );
			}
			return text;
		} );
		return updater.update( expText );
	}
	
	
	/**
	 * Tries trailing segments of growing length and returns the first matching exactly one channel
	 * in chg. Example: for {"C","G","Speed"}, if {"Speed"} matches two channels and {"G","Speed"}
	 * one, the latter wins. With no unique suffix a copy of the full path is returned; an empty
	 * path is returned as is.
	 */
	private String[] getMinimumUniquePath( String[] path ) {
		String[] ret = path;
		for( int i = 1; i <= path.length; i++ ) {
			ret = new String[ i ];
			for( int j = 0; j < i; j++ ) {
				ret[ ret.length - j - 1 ] = path[ path.length - j - 1 ];
			}
			if( new ExpressionParser( chg, null, mlsHandler ).getChannelsForPath( ret ).size( ) == 1 )
				break;
		}
		return ret;
	}
	
}
