package de.tudarmstadt.langtech.viterbitagger;

import java.util.Vector;

public class Viterbitagger {
	static String prefixfile;
	static String lexiconfile;
	static String taglistfile;
	static String transitionfile;
	static String textfile;
	/**
	 * Static, so every instance shares one tagger; each init replaces it, and the most recently
	 * initialized prefix serves all instances.
	 */
	static Tagger tagger;
	Lexicon lexicon;
	String[] taglist;

	/**
	 * generates a new Viterbi tagger with the tagger files started at location
	 * @param String taggerpath - location of the tagger files (forms taggerpath+".lexicon", taggerpath+".taglist", taggerpath+".transitions")
	 */
	public Viterbitagger(String taggerpath){
		init(taggerpath);
	}
	
	/**
	 * generates a Viterbitagger with the default files. Default tagger files are
	 *	posdata/ptb3-tagger.lexicon
	 *  posdata/ptb3-tagger.taglist
	 *  posdata/ptb3-tagger.transitions	
	 *   
	 */
	public Viterbitagger(){
		init("posdata/ptb3-tagger");
	
	}
	
	/**
	 * Appends fixed suffixes to the prefix, e.g. "posdata/ptb3-tagger" gives
	 * "posdata/ptb3-tagger.taglist".
	 */
	public void init(String taggerfile){
		prefixfile=taggerfile;
		this.lexiconfile=prefixfile+".lexicon";
		this.taglistfile=prefixfile+".taglist";
		this.transitionfile=prefixfile+".transitions";
		// Tagger takes the files in taglist, lexicon, transitions order.
		this.tagger=new Tagger(taglistfile,lexiconfile,transitionfile);
	}

	/**
	 * Tags the words in the given vector
	 * @param Vector toTag - the words to tag
	 * @return the tagged words
	 */
	public Vector addPOStags(Vector toTag){
		return tagger.tagVector(toTag);
	}
	
	/**
	 * Tags the words in the given string
	 * @param String toTag - the text to tag
	 * @return the tagged text
	 */
	public String addPOStags(String toTag){
		return tagger.tagString(toTag);
	}
	
}
