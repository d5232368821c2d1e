/*
 * Keeps, for each channel, the strings by which an expression refers to it, and resolves a string
 * back to its channel. Adding does not duplicate a reference within a channel, and lookup ignores
 * case.
 */
package com.dradara.measurement.configurationdata.datasource.expression;

import com.dradara.measurement.configurationdata.IChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ExpressionContext {

	private HashMap<IChannel, List<String>> channelToRefenreces = new HashMap<>();

	public void clear() {
		channelToRefenreces = new HashMap<>();
	}

	/**
	 * An unknown channel gets a new empty list that is not stored, so adding to it registers
	 * nothing.
	 */
	public List<String> getReferences(IChannel channel) {
		List<String> ret = channelToRefenreces.get(channel);
		if (ret == null) {
			ret = new ArrayList<>();
		}
		return ret;
	}

	public void addReference(IChannel channel, String reference) {
		List<String> references = channelToRefenreces.get(channel);
		if (references == null) {
			references = new ArrayList<>();
			channelToRefenreces.put(channel, references);
		}
		if (!references.contains(reference)) {
			references.add(reference);
		}
	}

	public IChannel getChannel(String reference) {
		// Searches all channels in turn; when several channels list the same reference, the first
		// one the HashMap iterates is returned.
		for (IChannel ch : channelToRefenreces.keySet()) {
			for (String s : channelToRefenreces.get(ch)) {
				if (reference.equalsIgnoreCase(s)) {
					return ch;
				}
			}
		}
		return null;
	}

	public void replaceReference(IChannel channel, String oldReference, String newReference) {
		List<String> references = channelToRefenreces.get(channel);
		// Acts only if the old reference is present; the new reference goes to the end of the
		// list.
		if (references != null && references.contains(oldReference)) {
			references.remove(oldReference);
			references.add(newReference);
		}
	}

	public void removeReference(IChannel channel, String reference) {
		List<String> references = channelToRefenreces.get(channel);
		if (references != null) {
			references.remove(reference);
		}
	}
}
