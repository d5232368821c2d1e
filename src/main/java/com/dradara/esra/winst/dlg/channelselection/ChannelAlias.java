package com.dradara.esra.winst.dlg.channelselection;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Locale;

/**
 * Implements a two-way-map between channels and alias name. Each channel has a unique alias name.
 */
public class ChannelAlias implements Serializable {

	/** The version of this class. */
	static final long serialVersionUID = 110;

	/** Allows finding a channel by a given alias name. */
	private HashMap<String, Channel> alias2channel = new HashMap<String, Channel>();

	/** Allows finding the alias name of a given channel. */
	private HashMap<Channel, String> channel2alias = new HashMap<Channel, String>();

	/** The maximum length of an alias (name) string. */
	public static int MAX_NAME_LENGTH = 256;

	/** Length limit used when shortening channel names ... */
	private static int SHORT_NAME_LENGTH = 10;

	/** ... and the minimum length of the collected end sequence */
	private static int MIN_PREFIX_LENGTH = 5;

	/**
	 * At most this number of trailing digits is treated as the numeric suffix of the alias.
	 */
	private static int MAX_DIGIT_SUFFIX = 5;

	/** Reserved words, which cannot be used as alias names. */
	private static String[] RESERVED_WORDS = { "sin", "cos", "tan", "ctg", "asin", "acos", "atan", "actg",
			"div", "mod", "true", "false", "CalcIntegral", "CalcDerivative", "min", "max", "xor", "shl",
			"shr", "not", "pt1", "ln", "abs", "last", "delta", "Integrate", "calcintegral", "Derivate",
			"calcderivative", "Floor", "Ceil", "Round", "NumericValue" };

	/**
	 * A set of reserved words for fast alias check.
	 * <p>
	 * All words in this set are in lower case.
	 * </p>
	 */
	private static HashSet<String> RESERVED_WORDS_LOWER = new HashSet<String>();

	static {
		// Lower-cased once with a fixed English locale, so lookups are case-insensitive and do not
		// depend on the default locale (for example Turkish dotted and dotless i).
		for (String s : RESERVED_WORDS) {
			RESERVED_WORDS_LOWER.add(s.toLowerCase(Locale.ENGLISH));
		}
	}

	/**
	 * Finds and returns the channel whose alias matches the given alias.
	 * If not found null is returned.
	 *
	 * @param alias The alias name which should be associated with a channel.
	 * @return the channel whose alias matches the given alias.
	 */
	public Channel findChannelByAlias(String alias) {
		// Exact, case-sensitive lookup; an unknown alias gives null.
		return alias2channel.get(alias);
	}

	/**
	 * Returns the alias of the given channel. If the given channel is not registered null is returned.
	 *
	 * @param channel The channel whose alias name should be returned.
	 * @return the alias of the given channel.
	 */
	public String getAliasOf(Channel channel) {
		return ((channel != null) ? channel2alias.get(channel) : null);
	}

	/**
	 * Returns the alias of the channel with the given node number.
	 * Returns null if the node is not registered.
	 *
	 * @param id The node number whose alias should be returned.
	 * @return the alias of the channel with the given node number.
	 */
	public String getAliasByNodeNumber(final int id) {
		/*
		 * Looks up the alias with a bogus channel whose hash code is the given
		 * id and whose equals method always returns true, so it matches the
		 * registered channel with that hash code.
		 */

		return channel2alias.get(new Channel("") {
			// HashMap compares stored hashes first, so only channels whose hashCode equals id can
			// match; the always-true equals then accepts the first of them. If several registered
			// channels share that hash code, which alias is returned depends on map order.
			public int hashCode() {
				return id;
			}

			public boolean equals(Object obj) {
				return true;
			}

			@Override
			public int getDataType() {
				// This probe object is never stored in either map, so its data type is irrelevant.
				return 0;
			}

		});
	}

	/**
	 * Adds a new channel to this two-way-map, thus assigning an alias
	 * name string for that channel.
	 * <p>
	 * The alias name is generated automatically by the shortening the channel name.
	 * </p>
	 *
	 * @param channel The channel to be added.
	 * @throws ChannelExistsException if the channel already exists.
	 * @see #shortenChannelName(String)
	 */
	public void addChannel(Channel channel) throws ChannelExistsException {
		this.addChannelWithMode(channel, ALIAS_GENERATION_MODES.SHORT_NAME_GENERATION);
	}

	/**
	 * Adds a new channel to this two-way-map with the given alias name base
	 * and the given generation mode, without a node number.
	 * <p>
	 * A unique alias is created from the given alias name by appending an underscore
	 * followed by a number if necessary.
	 * </p>
	 *
	 * @param channel (@link Channel} The channel to be added.
	 * @param aliasName The alias name which should be used if not already existing for that channel.
	 * @param mode An alias generation mode.
	 * @throws ChannelExistsException if the channel already exists.
	 * @see ALIAS_GENERATION_MODES
	 */
	public void addChannelWithAliasName(Channel channel, String aliasName, ALIAS_GENERATION_MODES mode)
			throws ChannelExistsException {
		// -1 means "no node number": every mode then leaves the extra info empty.
		final int node = -1;
		addChannelWithAliasAndNode(channel, aliasName, node, mode);

	}

	/**
	 * Adds a new channel to this two-way-map with the channel name as alias name base
	 * and the given generation mode.
	 *
	 * @param channel (@link Channel} The channel to be added.
	 * @param mode An alias generation mode.
	 * @throws ChannelExistsException if the channel already exists.
	 * @see ALIAS_GENERATION_MODES
	 * @see #shortenChannelName(String)
	 */
	public void addChannelWithMode(Channel channel, ALIAS_GENERATION_MODES mode) throws ChannelExistsException {
		addChannelWithAliasName(channel, channel.getName(), mode);

	}

	/**
	 * Adds a new channel to this two-way-map with the given generation mode.
	 * <br>
	 * The Channel name is used to generate the alias.<br>
	 * Depending on the mode, the node number may be appended to the alias.
	 *
	 * @param channel (@link Channel} The channel to be added.
	 * @param nodeNumber The node number associated with this alias.
	 * @param mode An alias generation mode.
	 * @throws ChannelExistsException if the channel already exists.
	 * @see ALIAS_GENERATION_MODES
	 * @see #shortenChannelName(String)
	 */
	public void addChannelWithNodeNumber(Channel channel, int nodeNumber, ALIAS_GENERATION_MODES mode)
			throws ChannelExistsException {
		addChannelWithAliasAndNode(channel, channel.getName(), nodeNumber, mode);
	}

	/**
	 * Adds a new channel to this two-way-map with an alias generated from the given alias
	 * name base using the given generation mode.
	 * <br>
	 *
	 * Collisions are impossible.
	 * Alias is created from the given aliasNameBase and the given extraInfo
	 *
	 * @param channel {@link Channel} The channel to be added.
	 * @param aliasNameBase The alias name which should be used if not already existing for that channel.
	 * @param nodeNumber The node number (channel extra info) which should be preserved in the generated alias.
	 * @param mode An alias generation mode.
	 * @throws ChannelExistsException if the channel already exists.
	 * @see ALIAS_GENERATION_MODES
	 * @see #shortenChannelName(String)
	 */
	public void addChannelWithAliasAndNode(Channel channel, String aliasNameBase, int nodeNumber,
			ALIAS_GENERATION_MODES mode) throws ChannelExistsException {

		// A channel can be registered only once; an existing alias is never replaced here
		// (renameChannel does that).
		if (channel2alias.containsKey(channel)) {
			throw new ChannelExistsException();
		}

		// generate a new alias for that channel
		String alias = "";
		// A null or empty base falls back to "_", so name.charAt(0) below always has a character.
		String name = (aliasNameBase == null) || (aliasNameBase.length() == 0) ? "_" : aliasNameBase;

		// Only spaces become underscores here; other invalid characters are removed later by
		// shortenChannelName.
		name = name.replace(' ', '_');
		String extraInfo = "";

		// apply the appropriate line alias creation following the chosen mode
		switch (mode) {
		case SHORT_NAME_GENERATION_WITH_NODE_NUMBERS:

			/* Shortens the name and always appends the node number
			 * if it is valid
			 */

			alias = this.shortenChannelName(name);
			// Shortening yields "" when nothing usable remains, e.g. a name of only punctuation;
			// "_" is used instead.
			if (alias.length() == 0) {
				alias = "_";
			}

			// Appended for every valid node number, e.g. "Speed" with node 3 gives "Speed_3"; the
			// uniqueness loop may still insert "_1" before it.
			if (nodeNumber != -1) {
				extraInfo = "_" + nodeNumber;
			}
			break;

		case KEEP_ORIGINAL_NAME:
		case KEEP_ORIGINAL_NAME_WITH_NODE_NUMBERS:

			/* Prepends an underscore at the beginning of the alias if necessary
			 */

			if (!isValidAliasStart(name.charAt(0))) {
				// A name starting with a digit gets a leading underscore, e.g. "3Axle" becomes
				// "_3Axle".
				name = "_" + name;
			}

			/* Converts the name only if it contains invalid chars.
			 * Notice a incoherence between check and conversion.
			 */
			if (!isValidAlias(name)) {
				// Reached also for reserved words, since isValidAlias rejects them: "max" stays
				// "max" here and becomes "max_1" in makeUniqueAlias.
				name = this.shortenChannelName(name);
				if (name.length() == 0) {
					name = "_";
				}
			}
			alias = name;
			// KEEP_ORIGINAL_NAME appends the node only on a clash;
			// KEEP_ORIGINAL_NAME_WITH_NODE_NUMBERS continues below and always appends it.
			if (mode == ALIAS_GENERATION_MODES.KEEP_ORIGINAL_NAME) {
				/* We append the node number only if the alias name is
				 * already used for another channel */
				if (alias2channel.containsKey(alias) && nodeNumber != -1) {
					extraInfo = "_" + nodeNumber;
				}
				break;
			}
			/* We append the node number always */
			if (nodeNumber != -1) {
				extraInfo = "_" + nodeNumber;
			}
			break;
		// Default SHORT_NAME_GENERATION
		default:
			alias = this.shortenChannelName(name);
			if (alias.length() == 0) {
				alias = "_";
			}

			// The node is appended only when the shortened alias is already taken, e.g. "Speed"
			// taken and node 5 gives "Speed_5".
			if (alias2channel.containsKey(alias) && nodeNumber != -1) {
				extraInfo = "_" + nodeNumber;
			}
			break;
		}
		// uniquify the alias
		alias = makeUniqueAlias(alias, extraInfo);

		// apply alias
		this.applyAliasToChannel(channel, alias, false);

		// register channel under the new alias
		alias2channel.put(alias, channel);

		// save the new alias of the channel
		channel2alias.put(channel, alias);
	}

	/**
	 * Applies the given alias to the given channel, replacing the existing alias if one exists.
	 *
	 * @param channel {@link Channel} the channel to apply the alias to
	 * @param alias the new alias which is to be applied.
	 * @param forExistingChannel if true, the channel is already registered and is being
	 * renamed (called from renameChannel).
	 * @see #renameChannel(Channel, String)
	 */
	protected void applyAliasToChannel(Channel channel, String alias, boolean forExistingChannel) {
		channel.applyAliasName(alias, forExistingChannel);
	}

	/**
	 * Registers the given channel which has to contain already an alias name. If the alias name is already
	 * registered with some channel an exception is thrown, which informs the user that duplicated alias
	 * names are not allowed.
	 *
	 * @param channel The channel to register with alias.
	 * @throws AliasNameException if the alias name is already registered with some channel.
	 */
	public void registerChannelWithAlias(Channel channel) throws AliasNameException {

		// check alias name space
		if (alias2channel.get(channel.getAliasName()) != null) {
			throw new AliasNameException("Error", "Alias name (" + channel.getAliasName() + ") already exists.");
		}

		// The channel must already carry its alias; it is stored as-is, without shortening.
		channel2alias.put(channel, channel.getAliasName());
		alias2channel.put(channel.getAliasName(), channel);
	}

	/**
	 * Creates an alias (channel name) not used so far
	 * from the given channel name.
	 * <p>
	 * The channel name is shortened. If the result is already used in this alias list,
	 * then an underscore "_" followed by a number is appended to generate a unique alias.<br>
	 * If the given channel name is empty, the alias is based on the underline "_".<br>
	 * If the given channel name is null, null is returned.
	 * </p>
	 * @param name The name based on which to create an alias string.
	 * @return A newly created alias string which is not associated with any other channel.
	 */
	public String createAliasFromName(String name) {
		if (name == null) {
			return null;
		}
		// Only outer whitespace is trimmed; inner spaces are dropped by stripNonAliasChars, so
		// "Oil Temp" becomes "OilTemp" rather than "Oil_Temp".
		name = name.trim();
		String alias;
		if (name.length() == 0) {
			alias = "_";
		} else {
			alias = shortenChannelName(name);
			if (alias.length() == 0) {
				alias = "_";
			}
		}
		// With empty extra info, clashes get "_1", "_2", ... appended.
		return makeUniqueAlias(alias, "");
	}

	/**
	 * Creates an alias (channel name) not used so far
	 * from the given alias name and extraInfo information.
	 * <p>
	 * The extraInfo is always appended to the alias name. If the result is already used in
	 * this alias list or is a reserved word, an underscore followed by a number is inserted
	 * between alias name and extraInfo.
	 * </p>
	 * @param aliasName The name based on which to create an alias string.
	 * @param extraInfo the information which should be merged in a unique alias string
	 * @return A newly created alias string which is not associated with any other channel.
	 */

	public String makeUniqueAlias(String aliasName, String extraInfo) {
		// The counter starts at 1 and grows until the alias is free, e.g. with "Speed" and
		// "Speed_1" taken the result is "Speed_2". Reserved words compare case-insensitively, so
		// "SIN" becomes "SIN_1".
		int id = 1;

		// compose alias string
		String newAlias = aliasName + extraInfo;

		// find a unique alias string
		while (alias2channel.containsKey(newAlias) || RESERVED_WORDS_LOWER.contains(newAlias.toLowerCase(Locale.ENGLISH))) {
			newAlias = aliasName + "_" + Integer.toString(id++) + extraInfo;
		}

		return newAlias;
	}

	/**
	 * Prepares a string for use as channel name. If
	 * the string starts with a number, an underscore is added at the strings
	 * beginning.
	 *
	 * @param name the string to convert
	 * @return the converted string
	 */
	private String convert(String name) {
		if (name.length() == 0) {
			return name;
		}

		// insert a leading '_' before a letter, if the first letter is a number
		if (Character.isDigit(name.charAt(0))) {
			// A name of exactly SHORT_NAME_LENGTH keeps that length by replacing its first digit:
			// "1234567890" becomes "_234567890"; shorter names just gain "_", e.g. "12" becomes
			// "_12".
			if (name.length() == SHORT_NAME_LENGTH) {
				return "_" + name.substring(1, SHORT_NAME_LENGTH);
			}
			return "_" + name;
		}
		return name;
	}

	/**
	 * Strip the string of all chars which can not be used as part
	 * of a channel name.
	 *
	 * @param name the string to strip
	 * @return the stripped string
	 */
	private String stripNonAliasChars(String name) {
		String s = "";

		for (int i = 0; i < name.length(); i++) {
			char ch = name.charAt(i);
			// Character.isLetter and isDigit accept any Unicode letter or digit, not only ASCII.
			if (Character.isLetter(ch)
				|| Character.isDigit(ch)
				|| (ch == '_')) {
				s += ch;
			}
		}
		return s;
	}

	/**
	 * Calculates a short channel name which carries the information contained in the
	 * given channel name.
	 * <p>
	 * Invalid characters are removed, a trailing numeric suffix of at most
	 * MAX_DIGIT_SUFFIX digits is kept, and words are collected from the end of the
	 * name until the result is long enough or the SHORT_NAME_LENGTH limit is hit.
	 * </p>
     * @param channelName The channel name from which to create a short channel name.
	 * @return A short channel name.
	 */
	private String shortenChannelName(String channelName) {
		if (channelName == null) {
			return null;
		}

		channelName = stripNonAliasChars(channelName);

		/*
		 * Cut off the _MSG and _GLB suffix
		 */
		if (channelName.length() > 4
			&& (channelName.endsWith("_MSG") || channelName.endsWith("_GLB"))) {
			// The length must exceed 4, so a name that is just "_MSG" is kept.
			channelName = channelName.substring(0, channelName.length() - 4);
		}

		if (channelName.length() == 0) {
			return "";
		}

		int length = 0; // length of the numeric suffix.
		int index = channelName.length();
		char ch;
		String returnString = "";

		/*
		 * Skip all digits at the end of the alias.
		 */
		do {
			// Counts at most MAX_DIGIT_SUFFIX trailing digits; on a non-digit, index steps forward
			// again so it points at the first kept digit. "Speed_12" keeps "12".
			index--;
			ch = channelName.charAt(index);

			if (!Character.isDigit(ch)) {
				index++;
				break;
	        }

			++length;
		} while (index != 0 && length < MAX_DIGIT_SUFFIX);

		/*
		 * Reached the beginning of the name.
		 */
		if (index <= 0) {
			// The whole name was digits, at most five of them, e.g. "12345" becomes "_12345".
			return convert(channelName);
		}

        /*
	    * Result preserves this number.
	    */
		returnString = channelName.substring(index, channelName.length());

		/*
		 * The first found end sequence must end with a letter or digit.
		 * This index stores its index.
		 */

		boolean number = false;
		boolean isLower = false;
		int lastLetter = -1;
		boolean foundFirst = false;

		/*
		 * Look for the last letter before the digits just found.
		 * This can be a digit preceded by an underscore or a letter.
		 */
		while (index != 0) {
			// Scans left for the end of the previous word: a letter, or a digit lying left of an
			// underscore, as the "1" in "a1_2".
			--index;
			ch = channelName.charAt(index);

			if (Character.isLetter(ch)) {
				if (Character.isLowerCase(ch)) {
					isLower = true;
				}
				lastLetter = index;
				foundFirst = true;
				break;
			}

			if (number && Character.isDigit(ch)) {
				isLower = true;
				lastLetter = index;
				foundFirst = true;
				break;
			}

			if (ch == '_') {
				number = true;
			}
		}

		/*
		 * If no letters were found (so we've reached the beginning of the name), create a name from
		 * the digits.
		 */
		if (!foundFirst) {
			// Only a name made of underscores reaches the empty case: "___" gives "__", and "_"
			// gives "", which callers replace by "_".
			if (returnString.length() == 0) {
				return channelName.substring(1,channelName.length() < SHORT_NAME_LENGTH?channelName.length():SHORT_NAME_LENGTH);
			}
			// Digits without any word, e.g. "1234567" keeps its last five digits as "_34567".
			return convert(returnString);
		}

		boolean foundString = false;

		/*
		 * This flag indicates that the found end sequence contains at least one
		 * word.
		 */
		boolean containsString = false;

		/*
		 * Add words to the end sequence to form the alias name.
		 */
		while ((length < MIN_PREFIX_LENGTH || !containsString) && (index >= 0)) {
			foundString = false;
			while (index > 0) {
				--index;
				ch = channelName.charAt(index);

				/*
				 * If a letter or digit is found while no word has been
				 * found so far, then mark this.
				 */
				if (Character.isDigit(ch) || Character.isLetter(ch)) {
					foundString = true;
				}

				/*
				 * New prefix have been found if a new word has begun.
				 * A new word begins with an underscore or an uppercase letter.
				 */

				if (isLower && Character.isUpperCase(ch)) {
					foundString = true;
					break;
				}

				if (ch == '_') {
					foundString = true;
					++index;
					break;
				}
			}

			/*
			 * If no such word was found, stop here: give back the part starting
			 * with the last letter.
			 */
			if (!foundString) {
				return convert(channelName.charAt(lastLetter) + returnString);
			}

			/*
			 * If the
			 * resulting string would exceed the SHORT_NAME_LENGTH character
			 * threshold, then add just the first characters of the name
			 * instead.
			 */
			if ((lastLetter - index + 1 + length) > SHORT_NAME_LENGTH) {
				// Too long: take up to SHORT_NAME_LENGTH characters from the start of the name
				// instead; the suffix is added on top, so "Abcdefghijkl_1" gives "Abcdefghij1" (11
				// characters).
				return convert(channelName.substring(0, Math.min(lastLetter, SHORT_NAME_LENGTH)) + returnString);
			}

			/*
			 * If the resulting string has an acceptable length, return.
			 */
			if ((lastLetter - index + 1 + length) <= SHORT_NAME_LENGTH
				&& (lastLetter - index + 1 + length) >= MIN_PREFIX_LENGTH) {
				// Example: "EngineSpeed_12" gives "Speed12", since 5 letters plus 2 digits lies
				// between 5 and 10.
				return convert(channelName.substring(index, lastLetter + 1) + returnString);
			}

			/*
			 * Else extend the end sequence by adding the last word found. Note
			 * that this word starts exactly after the underscore or capital
			 * letter just found.
			 */
			returnString = channelName.substring(index, lastLetter + 1) + returnString;
			length = returnString.length();
			containsString = true;
			boolean found = false;

			/*
			 * Find the last letter of the previous word,
			 * according to the documentation above explaining how words are found.
			 */
			number = false;
			// Example: in "OilTemp", "Temp" has only 4 characters, so "Oil" is prepended and the
			// result is "OilTemp".
			--index;

			while ((index >= 0) && !found) {
				ch = channelName.charAt(index);

				if (Character.isLetter(ch)) {
					lastLetter = index;
					found = true;
					if (Character.isLowerCase(ch)) {
						isLower = true;
					} else {
						isLower = false;
					}
				} else if (Character.isDigit(ch) && number) {
					lastLetter = index;
					found = true;
					isLower = true;
				} else if (ch == '_') {
					number = true;
					--index;
				} else {
					--index;
				}
			}
			/*
			 * If no such letter has been found, then return with the words
			 * collected so far.
			 */
			if (!found) {
				return convert(returnString);
			}
		}

		/*
		 * If nothing has been collected, fall back to the whole name.
		 */
		if (returnString.length() == 0) {
			return convert(channelName);
		}
		return convert(returnString);
	}

	/**
	 * Removes the given channel from this alias list and frees the corresponding alias name
	 * for re-use.
	 *
	 * @param channel {@link Channel} the channel to remove from alias list.
	 */
	public void removeChannel(Channel channel) {
		// remove channel from the alias maps only if it is known
		if (channel2alias.containsKey(channel)) {
			// The alias is read before the channel entry is removed; in the reverse order the key
			// for alias2channel would be lost.
			alias2channel.remove(channel2alias.get(channel));
			channel2alias.remove(channel);
		}
	}

	/**
	 * Removes the channel identified by alias from this two-way-map, thus
	 * resetting the previous binding between this channel and its alias name.
	 * <p>
	 * The corresponding alias name is called free for re-use.
	 * </p>
	 * @param alias the alias name of the channel which should be removed.
	 */
	void remove(String alias) {
		// The channel is read before its alias entry is removed, for the same reason.
		channel2alias.remove(alias2channel.get(alias));
		alias2channel.remove(alias);
	}

	/**
	 * Modifies the alias name of a given channel, thus assigning to it another alias
	 * than the existing one.
	 * <p>
	 * The given newAlias must not be an existing alias of another channel or an exception
	 * is thrown.
	 * </p>
	 *
	 * @param channel {@link Channel} The channel for which the alias name should be changed.
	 * @param newAlias The new alias string to be modified in the two-way-map, thus identifying this
	 * new alias string with the given channel.
	 * @throws AliasNameException if the newAlias is not a valid alias string.
	 * @throws ChannelDoesNotExistException {@link ChannelDoesNotExistException} if the channel is not known.
	 *
	 */
	public void renameChannel(Channel channel, String newAlias) throws AliasNameException, ChannelDoesNotExistException {
		/// validates rename
		validateRename(channel, newAlias);

		// validateRename throws before any map is changed.
		String oldAlias = getAliasOf(channel);
		channel2alias.put(channel, newAlias);
		this.applyAliasToChannel(channel, newAlias, true);
		// The old entry is removed before the new one is put: when the new alias equals the old
		// one, the reverse order would delete the entry just added.
		alias2channel.remove(oldAlias);
		alias2channel.put(newAlias, channel);
	}

	/**
	 * Validates whether it is OK to rename the given channel to the given new alias.
	 *
	 * @param channel {@link Channel} The channel to be renamed.
	 * @param newAlias the alias to rename the channel to.
	 * @throws AliasNameException if the newAlias is not a valid alias string.
	 * @throws ChannelDoesNotExistException if the channel is not known.
	 *
	 * @see #renameChannel(Channel, String)
	 */
	public void validateRename(Channel channel, String newAlias) throws AliasNameException, ChannelDoesNotExistException {

		// Check order: syntax and reserved words, then the unchanged alias, then an alias clash,
		// then channel existence. An unknown channel with a taken alias therefore gets
		// AliasExistsException.
		if (!isValidAlias(newAlias)) {
			throw new AliasNameInvalidException();
		}
		String oldAlias = getAliasOf(channel);
		if (newAlias.equals(oldAlias)) {

			// Renaming to the current alias is accepted even though that alias is already in
			// alias2channel.
			return;
		}

		if ((alias2channel.containsKey(newAlias))) {
			throw new AliasExistsException();
		}
		if (!channel2alias.containsKey(channel)) {
			throw new ChannelDoesNotExistException();
		}

	}

	/**
	 * Returns a sorted list of all channels whose alias name starts with the given prefix string.
	 *
	 * @param text the prefix string
	 * @return LinkedList<Channel> a sorted list of all channels whose alias name starts with the given prefix string.
	 */
	public LinkedList<Channel> findChannelsByAliasPrefix(String text) {
		/*
		 * The map `channel2alias' contains all channels as keys. So the set
		 * returned by `channel2alias.keySet' is the set of all channels. - The
		 * method iterates over all channels and adds each channel if its alias
		 * starts with the given text to an ordered linked list `foundAlias`.
		 */

		// 'foundAlias' : list of channels which should be returned.
		LinkedList<Channel> foundAlias = new LinkedList<Channel>();
		// Prefix matching is case-sensitive, while the ordering below compares upper-cased aliases
		// in an English locale.
		for (Channel ch : channel2alias.keySet()) {
			// if the channels's alias name starts with the given prefix text
			// add it properly to the list of found channels
			if (ch.getAliasName().startsWith(text)) {
				// binary search (find the sorted index where the ch should be added)
				int start = 0;
				int end = foundAlias.size();
				int index = (end + start) / 2;
				while (start < end) {
					// check whether the channel name is before current index
					if (ch.getAliasName().toUpperCase(Locale.ENGLISH)
						.compareTo(foundAlias.get(index).getAliasName().toUpperCase(Locale.ENGLISH)) < 0) {
						end = index - 1;
					} else {
						start = index + 1;
					}
					index = (end + start) / 2;
				}
				if ((index < foundAlias.size() - 1)
					&& (ch.getAliasName().toUpperCase(Locale.ENGLISH)
						.compareTo(foundAlias.get(index).getAliasName().toUpperCase(Locale.ENGLISH)) > 0)) {
					++index;
				}
				foundAlias.add(index, ch);
			}
		}

		return foundAlias;
	}

	/**
	 * Whether the given channel name is a reserved word.
	 *
	 * @param name the name to check
	 *
	 * @return <code>true</code> if the given name is a reserved word,
	 *         <code>false</code> otherwise
	 */
	public static boolean isReservedWord(String name) {
		if (name == null || name.length() == 0) {
			return false;
		}

		return RESERVED_WORDS_LOWER.contains(name.toLowerCase(Locale.ENGLISH));
	}

	/**
	 * Returns <code>true</code> if the given string is a valid channel name,
	 * <code>false</code> otherways
	 *
	 * The following restrictions apply to a valid name:
     * <ul>
     * 	<li>The name must not be null or empty.</li>
     * 	<li>The name must not be any of the reserved words.</li>
     * 	<li>Its first character must be an underscore, or a letter.</li>
     * 	<li>Any other character (except spaces) must be an underscore, or a letter or a digit.</li>
     * </ul>
	 * @param name the name to check
	 * @return boolean true if the given name is valid.
	 */
	public boolean isValidAlias(String name) {
		// Reserved words are rejected in any letter case, e.g. "Sin".
		if (name == null || name.length() == 0 || isReservedWord(name)) {
			return false;
		}

		// the name must start with _ or a letter
		if (!isValidAliasStart(name.charAt(0))) {
			return false;
		}

		// the remaining letters of the name must be numbers, letters or
		// the character _ and no spaces
		for (int i = 1; i < name.length(); i++) {
			if (!isValidAliasPart(name.charAt(i))) {
				return false;
			}
		}
		return true;
	}

    /**
     * Returns <code>true</code> if the given character can be the first character of
     * a channel name (alias), <code>false</code> otherwise.
     *
     * Currently the set of valid first characters for a channel name contains
     * the character _ and all letters.
     *
     * @param c the character to be checked.
     * @return boolean true if the character c can start a channel name (alias), false otherwise.
     */
	private boolean isValidAliasStart(char c) {
		return (Character.isLetter(c) || (c == '_'));
	}

    /**
     * Returns <code>true</code> if the given character can be a part of
     * a channel name (alias).
     *
     * Currently the set of valid channel name characters contains
     * the character _, all letters and digits.
     *
     * @param c the character to be checked.
     * @return boolean true if the character c can be a part of a channel name (alias), false otherwise.
     */
	private boolean isValidAliasPart(char c) {
		return (isValidAliasStart(c) || Character.isDigit(c));
	}

	/**
	 * Returns the map from alias names to channels.
	 *
	 * @return A map  a map between alias name and channels
	 */
	public HashMap<String, Channel> getAliasMap() {
		// The live internal map is returned; changes made through it do not update channel2alias.
		return alias2channel;
	}

	/**
	 * Get the mode for a given id.
	 *
	 * @param id The id of the requested mode.
	 * @return The mode corresponding to the given id. If the given id
	 * doesn't correspond to any mode, KEEP_ORIGINAL_NAME is returned.
	 */
	public static ALIAS_GENERATION_MODES getModeById(int id) {
		// Unknown ids fall back to KEEP_ORIGINAL_NAME, e.g. id 7.
		ALIAS_GENERATION_MODES result = ALIAS_GENERATION_MODES.KEEP_ORIGINAL_NAME;
		for (ALIAS_GENERATION_MODES mode : ALIAS_GENERATION_MODES.values()) {
			if (mode.getID() == id) {
				result = mode;
				break;
			}
		}
		return result;
	}

	/**
	 * The available alias creation modes which should be used when importing new channels
	 * or adding new channels to the measurement.
	 *
	 */
	public enum ALIAS_GENERATION_MODES {

		/**
		 * Shortens the name and appends node number if the shortened version
		 * is already associated with another alias.
		 */
		SHORT_NAME_GENERATION(0),

		/**
		 * Shortens the name and
		 * adds the node number always to the alias name.
		 */
		SHORT_NAME_GENERATION_WITH_NODE_NUMBERS(1),

		/**
		 * Keep the original name and appends an underscore at the beginning of the alias if necessary.<br>
		 * If the alias name is already associated with another alias it appends node number to
		 * generate a unique alias.
		 */
		KEEP_ORIGINAL_NAME(2),

		/**
		 * Always generate an alias name by appending node number to the channel name.
		 * If the node number is not valid it's ignored.
		 */
		KEEP_ORIGINAL_NAME_WITH_NODE_NUMBERS(3);

		private Integer id;

		ALIAS_GENERATION_MODES(int id) {
			this.id = id;
		}

		/**
		 * Gets the associated id of the alias generation mode
		 * @return int item id. The id of this mode.
		 */
		public int getID() {
			return id;
		}
	}

}
