package de.tudarmstadt.langtech.viterbitagger;

import de.tudarmstadt.langtech.substituter.util.TextFile;

import java.util.HashMap;

/**
 * Word emission probabilities P(word|tag) read from a lexicon file whose lines hold a word, then
 * tab-separated pairs of tag and count.
 */
public class Lexicon {
	HashMap<String,HashMap<String,Integer>> wordToTagCounts = new HashMap<String,HashMap<String,Integer>>();
	HashMap<String,Integer> tagTotals = new HashMap<String,Integer>();

	public Lexicon(String lexiconfile)
	{
		for(String line : new TextFile(lexiconfile))
		{
			String [] cols = line.split("\t");
			HashMap<String,Integer> counts = new HashMap<String,Integer>();
			for(int i=1; i+1<cols.length; i+=2)
			{
				int count = Integer.parseInt(cols[i+1]);
				counts.put(cols[i], count);
				Integer total = tagTotals.get(cols[i]);
				tagTotals.put(cols[i], (total == null ? 0 : total) + count);
			}
			wordToTagCounts.put(cols[0], counts);
		}
	}

	/**
	 * Returns log P(word|tag). A word not found as written is looked up lowercased; a word still
	 * unknown gets 0 for every tag, so the transitions decide its tag.
	 */
	public double logProb(String word, String tag)
	{
		HashMap<String,Integer> counts = wordToTagCounts.get(word);
		if(counts == null)
			counts = wordToTagCounts.get(word.toLowerCase());
		if(counts == null)
			return 0;
		if(!counts.containsKey(tag))
			return Double.NEGATIVE_INFINITY;
		return Math.log((double)counts.get(tag) / tagTotals.get(tag));
	}
}
