package de.tudarmstadt.langtech.viterbitagger;

import de.tudarmstadt.langtech.substituter.util.TextFile;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Vector;

/**
 * A bigram hidden Markov model POS tagger, decoded with the Viterbi algorithm in log
 * probabilities. Transitions are smoothed by adding one to every pair of tags.
 */
public class Tagger {
	String[] tags;
	Lexicon lexicon;
	/** log P(to|from); the row after the last tag is the start of the text, "<s>". */
	double[][] transitions;

	public Tagger(String taglistfile, String lexiconfile, String transitionfile)
	{
		Vector<String> taglist = new Vector<String>();
		for(String line : new TextFile(taglistfile))
			taglist.add(line.trim());
		tags = taglist.toArray(new String[0]);
		lexicon = new Lexicon(lexiconfile);

		HashMap<String,Integer> tagToIndex = new HashMap<String,Integer>();
		for(int t=0; t<tags.length; t++)
			tagToIndex.put(tags[t], t);
		tagToIndex.put("<s>", tags.length);
		int[][] counts = new int[tags.length+1][tags.length];
		for(String line : new TextFile(transitionfile))
		{
			String [] cols = line.split("\t");
			counts[tagToIndex.get(cols[0])][tagToIndex.get(cols[1])] += Integer.parseInt(cols[2]);
		}
		transitions = new double[tags.length+1][tags.length];
		for(int from=0; from<=tags.length; from++)
		{
			int total = tags.length;
			for(int to=0; to<tags.length; to++)
				total += counts[from][to];
			for(int to=0; to<tags.length; to++)
				transitions[from][to] = Math.log((counts[from][to] + 1.0) / total);
		}
	}

	/**
	 * Returns a new Vector of "word/TAG" strings in the words' order.
	 */
	public Vector<String> tagVector(Vector words)
	{
		int n = words.size();
		if(n == 0)
			return new Vector<String>();
		double[][] score = new double[n][tags.length];
		int[][] back = new int[n][tags.length];
		for(int i=0; i<n; i++)
		{
			for(int t=0; t<tags.length; t++)
			{
				double emission = lexicon.logProb(words.get(i).toString(), tags[t]);
				if(i == 0)
				{
					score[i][t] = transitions[tags.length][t] + emission;
					continue;
				}
				score[i][t] = Double.NEGATIVE_INFINITY;
				for(int p=0; p<tags.length; p++)
				{
					double s = score[i-1][p] + transitions[p][t] + emission;
					if(s > score[i][t])
					{
						score[i][t] = s;
						back[i][t] = p;
					}
				}
			}
		}

		String[] tagged = new String[n];
		int best = 0;
		for(int t=1; t<tags.length; t++)
			if(score[n-1][t] > score[n-1][best])
				best = t;
		for(int i=n-1; i>=0; i--)
		{
			tagged[i] = words.get(i) + "/" + tags[best];
			best = back[i][best];
		}
		return new Vector<String>(Arrays.asList(tagged));
	}

	/**
	 * Splits the text on white space and returns "word/TAG" pairs joined by single spaces.
	 */
	public String tagString(String text)
	{
		Vector<String> words = new Vector<String>();
		for(String word : text.split("\\s+"))
			if(word.length() > 0)
				words.add(word);
		return String.join(" ", tagVector(words));
	}
}
