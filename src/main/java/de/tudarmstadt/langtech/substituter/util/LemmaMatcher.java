/*
 * Maps word forms to lemmas read from a two-column tab-separated file, and returns the word itself
 * when it has no entry.
 */
package de.tudarmstadt.langtech.substituter.util;

import java.util.HashMap;

public class LemmaMatcher {
	
	private HashMap<String,String> matches;
	
	public LemmaMatcher(String filename)
	{
		this.matches = new HashMap<String,String>();
		
		TextFile file = new TextFile(filename);
		for(String line : file)
		{
			String [] split = line.split("\t");
			if (split.length == 2)
			{
				// The second column is the form and the first is the lemma; lines with any other
				// column count are skipped, and a repeated form keeps the last lemma.
				matches.put(split[1], split[0]);
			}
		}
	}
	
	public String getLemma(String word)
	{
		if(matches.containsKey(word))
			return matches.get(word);
		else
			return word;
	}
	
}
