/*
 * Builds, for each channel, the shortest name taken from the end of its localized path that
 * matches no other channel's path. createShortNamesGeneric collects all paths through the subclass
 * hooks, then tries candidates of growing length until exactly one path matches, as decided by
 * comparePath. Results go into shortNames keyed by channel id. A channel with no unique candidate,
 * such as one sharing its whole path with another, gets no entry.
 */
package com.dradara.measurement.ui.mcp.tabs.display;

import com.dradara.measurement.configurationdata.datasource.IDataSource;
import com.dradara.measurement.handlers.configurationdatahandlers.IMLSHandler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds short display names for channels of type T from their localized paths.
 */
public abstract class MLSHelper<T> {
	
	protected Map<Integer,String> shortNames = new HashMap<Integer, String>();

	protected abstract IDataSource getDataSource(Object c);
	protected abstract String[] getPath(Object c);
	protected abstract int getId(Object c);

	public abstract void createShortNames(List<T> channels, IMLSHandler mlsHandler);

	public abstract String getShortName(T channel);

	protected void createShortNamesGeneric(List channels, IMLSHandler mlsHandler) {
		shortNames.clear();

		Map<Object, String[]> longPaths = new HashMap<>();
		for(Object channel : channels) {
			String[] mlsPath = mlsHandler.getLocalizedPath(getDataSource(channel), getPath(channel));
			longPaths.put(channel, mlsPath);
		}

		for( Object mc : longPaths.keySet() ) {

			String[] path = longPaths.get(mc);
			Collection<String[]> remaining = longPaths.values();
			// The plain-tail candidates are narrowed; head-plus-tail names are checked against all paths.
			Collection<String[]> remainingWithHead = remaining;

			for( int len = 1; len <= path.length; len++ ) {

				String[] shortPath = getTail(path, len);

				remaining = getMatchingPaths(shortPath, remaining);
				// The channel's own path always matches its own tail, so a size of 1 means the
				// name is unique. Example: for [Sys,Motor,Speed] and [Sys,Pump,Speed], length 1
				// gives Speed for both, and length 2 gives Motor.Speed for the first.
				if(remaining.size() == 1) {
					shortNames.put(getId(mc), String.join(".", shortPath));
					break;
				}
				else if(len > 1 && len < path.length) {
					// Example: [Root,Sub,Val] and [Other,Sub,Val] share every plain tail. At
					// length 2 the candidate becomes Root.Val, which comparePath matches only
					// against the first path.
					shortPath[0] = path[0];
					remainingWithHead = getMatchingPaths(shortPath, longPaths.values());
					if(remainingWithHead.size() == 1) {
						shortNames.put(getId(mc), String.join(".", shortPath));
						break;
					}
				}
			}
		}
	}

	protected String[] getTail(String[] path, int len) {
		String[] result = new String[len];
		// Copies the last len elements; callers keep len between 1 and the path length.
		for(int i=0,j=path.length-len;i<len;result[i++]=path[j++]);
		return result;
	}

	protected List<String[]> getMatchingPaths(String[] path, Collection<String[]> paths) {
		List<String[]> result = new ArrayList<>();
		paths.stream()
			.filter(p -> comparePath(path, p))
			.forEach(p -> result.add(p));
		return result;
	}

	/**
	 * Compares from the last element backwards, ignoring case. A mismatch on the short path's
	 * first element is still accepted when that element equals the full path's first element. A
	 * null path, or a short path longer than the full one, never matches.
	 */
	public static boolean comparePath(String[] shortPath, String[] fullPath) {
		boolean ret = shortPath != null && fullPath != null && shortPath.length <= fullPath.length;
		for(int i = 0; ret && i < shortPath.length; i++) {
			if(!shortPath[shortPath.length - i - 1].equalsIgnoreCase(fullPath[fullPath.length - i - 1])) {
				if(i > 0 && i == shortPath.length - 1) { // first element of the short path may instead match the head of the full path
					ret = shortPath[0].equalsIgnoreCase(fullPath[0]);
				} else {
					ret = false;
				}
			}
		}
		return ret;
	}
}
