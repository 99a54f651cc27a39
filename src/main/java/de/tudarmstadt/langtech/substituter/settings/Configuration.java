package de.tudarmstadt.langtech.substituter.settings;

/**
 * Settings read by the library: Inventory.init prefixes file names with home, and
 * Util.tokenize uses the Stanford PTB tokenizer when StanfordTokenizer is true.
 */
public class Configuration {
	public static String home = "";
	public static boolean StanfordTokenizer = true;
}
