/*
 * Resolves channel names in expression text against channel-to-path maps filled by the add
 * methods, so a channel can be found under a path other than its current one, such as one with an
 * old connection name or old data-source path. Managed channels are searched first, measured
 * channels only when no managed one matches. checkChannelReference turns a reference text into the
 * channel's current path, cut to as few trailing segments as the match rules allow.
 */
package com.dradara.measurement.configurationdata.datasource.expression.eval;

import com.dradara.measurement.configurationdata.IChannel;
import com.dradara.measurement.configurationdata.ManagedChannel;
import com.dradara.measurement.configurationdata.MeasuredChannel;
import com.dradara.measurement.handlers.configurationdatahandlers.ChannelHandler;
import com.dradara.measurement.ui.mcp.tabs.display.MLSHelper;
import java_cup.runtime.Symbol;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ExpressionChannelResolver extends AbstractExpressionParser implements IChannelReferenceChecker {

	/**
	 *  collect channel and path combination for the current resolving actions
	 */
	private Map<ManagedChannel, String[]> manChToPath = new HashMap<>( );
	/**
	 * Measured channel paths are matched with MLSHelper.comparePath, managed ones with
	 * parser_comparePath.
	 */
	private Map<MeasuredChannel, String[]> measChToPath = new HashMap<>( );

/**
 * 
 * @param ch
 * @param path the path for @param ch to use
 */
public void addChannel( IChannel ch, String[] path ) {
	// Any channel that is not a ManagedChannel must be a MeasuredChannel, or the cast throws
	// ClassCastException. A later call for the same channel replaces its path.
	if( ch instanceof ManagedChannel ) {
		manChToPath.put( (ManagedChannel) ch, path );
	} else {
		measChToPath.put( (MeasuredChannel) ch, path );
	}
}

public void addChannel( IChannel ch ) {
	if( ch instanceof ManagedChannel ) {
		manChToPath.put( (ManagedChannel) ch, ch.getPath( ) );
	} else {
		measChToPath.put( (MeasuredChannel) ch, ch.getPath( ) );
	}
}

public void addMeasuredChannelWithOldConnectionName(MeasuredChannel ch, String oldName) {
	String[] path = ch.getPath();
	// Writes oldName over the first element, the connection name, of the array getPath returned.
	path[0] = oldName;
	measChToPath.put(ch, path);
}

public void addMeasuredChannelWithOldDsChPath(MeasuredChannel ch, String[] dsChPath) {
	// Puts the current connection name before dsChPath: connection "C" with {"D","x"} gives
	// {"C","D","x"}.
	String[] connPath = new String[dsChPath.length + 1];
	connPath[0] = ch.getConnection().getName();
	for(int i = 0 ; i < dsChPath.length; i++) {
		connPath[i+1] = dsChPath[i];
	}
	measChToPath.put(ch, connPath);
}

	@Override
	public Symbol parser_evalChannelNameText( String channelWithNameSpace ) throws ExpressionParserException {
		Symbol ret = null;
			String toEval = channelWithNameSpace;
			// remove starting and trailing ", if available
			if( toEval != null ) {
				// Strips at most one leading and one trailing quote; a null text is passed on as
				// null. The wrapper below keeps the original text, quotes included.
				if( toEval.startsWith( "\"" ) ) { //$NON-NLS-1$
					toEval = toEval.substring( 1 );
				}
				if( toEval.endsWith( "\"" ) ) { //$NON-NLS-1$
					toEval = toEval.substring( 0, toEval.length( ) - 1 );
				}
			}
			
			List<IChannel> channels = parser_evalChannelFromNamespace( toEval );
	
			if( channels.size( ) != 1 ) {
				// not exactly one match: symbol with the unresolved text
				ret = new Symbol( 62, channelWithNameSpace );
			} else if( channels.size( ) == 1 ) {
				IChannel ic = channels.get( 0 );
				int chType = 0;
				int type = 57;
				switch( chType ) {
					case 1:
						type = 58;
						break;
					case 2:
						type = 59;
						break;
					case 3:
						type = 60;
						break;
				}
	
				// return Symbol with Channel
				ret = new Symbol( type, createChannelWrapper( ic, channelWithNameSpace ) );
			}
			return ret;
	}

	@Override
	public String checkChannelReference( IChannel ch, String text ) {
		// Keeps as many trailing segments of the current path as the text had: "A.Speed" with path
		// {"C","B","Speed"} gives {"B","Speed"}. If that matches any registered channel, the
		// shortest unique path replaces it.
		String[] oldP = text.replace( "\"", "" ).split( "\\." );
		String[] newPath = ch.getPath( );
		String[] retPath = new String[ Math.min( oldP.length, newPath.length ) ];
		for( int j = 0; j < retPath.length; j++ )
			retPath[ retPath.length - j - 1 ] = newPath[ newPath.length - j - 1 ];

		List<IChannel> channels = getChannelsForPath( retPath );
		if( channels.size( ) > 0 )
			retPath = getMinimumUniquePath( newPath );
		return ChannelHandler.getPathAsStringInExpression( retPath );
	}

	/*
	 * collects the measured channels whose path matches, compared via MLSHelper.comparePath
	 */

	private List<MeasuredChannel> getMatchingMeasuredChannels( String[] path, final Map<MeasuredChannel, String[]> measChToPath ) {
		List<MeasuredChannel> result = new ArrayList<>( );
		measChToPath.entrySet( ).stream( ).filter( entry -> MLSHelper.comparePath( path, entry.getValue( ) ) ).forEach( entry -> result.add( entry.getKey( ) ) );
		return result;
	}

	
	
	@Override
	protected List<IChannel> getChannelsForPath( String[] path ) {
		// A set drops a channel found twice, so the returned list has no defined order.
		Set<IChannel> channels = new HashSet<>( );
		
		/*
		 * 1. look search in manChToPath
		 */
		for( Map.Entry<ManagedChannel, String[]> entry : manChToPath.entrySet( ) ) {
			if( parser_comparePath( path, entry.getValue( ) ) ) {
				channels.add( entry.getKey( ) );
			}
		}
		if( channels.isEmpty( ) ) {
		// 2.look search in meas channels		
			channels.addAll( getMatchingMeasuredChannels( path, measChToPath ) );
		}
		
		
		return new ArrayList<>( channels );
	}


	/**
	 * Tries trailing segments of growing length until exactly one registered channel matches,
	 * otherwise returns a copy of the full path.
	 */
	private String[] getMinimumUniquePath( String[] path ) {
		String[] ret = path;
		for( int i = 1; i <= path.length; i++ ) {
			ret = new String[ i ];
			for( int j = 0; j < i; j++ )
				ret[ ret.length - j - 1 ] = path[ path.length - j - 1 ];

			if( getChannelsForPath( ret ).size( ) == 1 )
				break;
		}
		return ret;
	}


	private ChannelWrapper createChannelWrapper( IChannel ch, String text ) {
		return new ChannelWrapper( ch, text );
	}
	
}
