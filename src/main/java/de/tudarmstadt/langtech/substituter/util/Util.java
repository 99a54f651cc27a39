/*
 * Turns a tagged sentence into a positional feature vector around one target word and converts
 * that vector into a Weka instance. It also loads the word lists, inventory lists, substitutions
 * and serialized models these steps use. sentenceToFeatures emits feature groups in a fixed order
 * set by the static flags, and makeCompatible maps values onto dataset attributes purely by index,
 * so the flags and the dataset layout must agree. Inventory features come from
 * assignClusterFeatureToContext, which votes over every word of the sentence.
 */
package de.tudarmstadt.langtech.substituter.util;

import de.tudarmstadt.langtech.substituter.settings.Configuration;

import edu.stanford.nlp.process.PTBTokenizer;
import edu.stanford.nlp.process.Tokenizer;
import edu.stanford.nlp.process.WordTokenFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import weka.classifiers.Classifier;
import weka.core.Instance;
import weka.core.Instances;

public class Util
{	
	/**
	 * Each flag switches one feature group; with all of them on, the vector holds 2+3+2+4+2+2+2 =
	 * 17 features plus one per inventory.
	 */
	static boolean s_onewordwindow = true;
	static boolean s_pos_2words = true;
	static boolean s_pos_1word = true;
	static boolean s_nouncontext = true;
	static boolean s_verbcontext = true;
	static boolean s_adjcontext = true;	
	static boolean s_ppcontext = true;	
	static boolean s_inventories = true;
	
	/**
	 * Only checked against null here: when non-null, the POS tags are passed to inventory lookups;
	 * when null, words are looked up alone.
	 */
	public static String inventoryEntrySuffix="/NN";
	public static boolean usePos = true;


	/**
	 * generates a vector representation of a sentence
	 * @param words words of the sentence
	 * @param postags POS tags of the words of the sentence
	 * @param matchpos match of the target word the inventory is assigned to 
	 * @param inventories inventories
	 * @return feature vector
	 */
	public static Vector sentenceToFeatures(String[] words, String[] postags, int matchpos, Inventory[] inventories)
	{
		Vector feats = new Vector();
		// With no match, the vector stays empty.
		if (matchpos == -1) {
			System.out.println("WARNING: no match found in instance");
		}
		else
		{
			if (s_onewordwindow) {
				// A neighbour outside the sentence gives "", as in the two-word POS window.
				feats.add(matchpos>=1 ? words[matchpos-1] : "");
				feats.add(matchpos+1<words.length ? words[matchpos+1] : "");
			}
			if (s_pos_1word) {
				feats.add(matchpos>=1 ? postags[matchpos-1] : "");
				feats.add(postags[matchpos]);
				feats.add(matchpos+1<postags.length ? postags[matchpos+1] : "");
			}
			if (s_pos_2words) {
				// When the target has fewer than two words on a side, the missing pair is filled
				// with "" so the slot count stays fixed.
				if (matchpos>=2)
					feats.add(postags[matchpos-2]+"_"+postags[matchpos-1]);
				else
					feats.add("");
				if (matchpos+2<postags.length)
					feats.add(postags[matchpos+1]+"_"+postags[matchpos+2]);	
				else
					feats.add("");
			}
			if (s_nouncontext)
			{
				String[] nounsAround = new String[4];  // closest noun left = position 1 ... 
				int currpos = 1;
				// Scanning left fills slot 1 with the nearest noun, then slot 0 with the next one,
				// and stops after two; scanning right fills slot 2, then slot 3. Slots that are
				// not found stay null and become missing values in makeCompatible. Example: "the
				// bank of the river" tagged DT NN IN DT NN with matchpos 1 gives null, null,
				// "river", null.
				for(int i=matchpos-1; i>=0; i--)
				{
					if((currpos >= 0) && (postags[i]!=null) && (postags[i].equals("NN") || postags[i].equals("NNS")))
					{
						nounsAround[currpos] = words[i];
						currpos--;
					}
				}
				currpos=2;
				for(int i=matchpos+1; i<postags.length; i++)
				{
					if((currpos<=3) && (postags[i]!=null) && (postags[i].equals("NN") || postags[i].equals("NNS")))
					{
						nounsAround[currpos] = words[i];
						currpos++;
					}
				}
				feats.add(nounsAround[0]);
				feats.add(nounsAround[1]);
				feats.add(nounsAround[2]);
				feats.add(nounsAround[3]);
				
			}
			if (s_verbcontext)
			{
				String[] verbAround = new String[2];  // closest verb left = position 0 ... 
				// Only the nearest verb on each side is kept: currpos drops to -1 after one hit on
				// the left and rises to 2 after one hit on the right, which blocks any further
				// matches; the adjective and preposition groups below work the same way.
				int currpos = 0;
				for(int i=matchpos-1; i>=0; i--)
				{
					if((currpos >= 0) && (postags[i]!=null) && (postags[i].startsWith("V")))
					{
						verbAround[currpos] = words[i];
						currpos--;
					}
				}
				currpos=1;
				for(int i=matchpos+1; i<postags.length; i++)
				{
					if((currpos<=1) && (postags[i]!=null) && (postags[i].startsWith("V")))
					{
						verbAround[currpos] = words[i];
						currpos++;
					}
				}
				feats.add(verbAround[0]);
				feats.add(verbAround[1]);
				
			}	

			if (s_adjcontext)
			{
				String[] adjAround = new String[2];  // closest adj left = position 0 ... 
				int currpos = 0;
				for(int i=matchpos-1; i>=0; i--)
				{
					if((currpos >= 0) && (postags[i]!=null) && (postags[i].startsWith("JJ")))
					{
						adjAround[currpos] = words[i];
						currpos--;
					}
				}
				currpos=1;
				for(int i=matchpos+1; i<postags.length; i++)
				{
					if((currpos<=1) && (postags[i]!=null) && (postags[i].startsWith("JJ")))
					{
						adjAround[currpos] = words[i];
						currpos++;
					}
				}
				feats.add(adjAround[0]);
				feats.add(adjAround[1]);
				
			}	
			if (s_ppcontext)
			{
				String[] ppAround = new String[2];  // closest preposition/adverb/particle left = position 0 ... 
				int currpos = 0;
				for(int i=matchpos-1; i>=0; i--)
				{
					// Matches the Penn Treebank prefixes IN, RB, TO and RP; in the example above,
					// "of" fills the right slot and the left slot stays null.
					if((currpos >= 0) && (postags[i]!=null) && (postags[i].startsWith("IN") || postags[i].startsWith("RB") || postags[i].startsWith("TO") || postags[i].startsWith("RP")))
					{
						ppAround[currpos] = words[i];
						currpos--;
					}
				}
				currpos=1;
				for(int i=matchpos+1; i<postags.length; i++)
				{
					if((currpos<=1) && (postags[i]!=null) && (postags[i].startsWith("IN") || postags[i].startsWith("RB") || postags[i].startsWith("TO") || postags[i].startsWith("RP")))
					{
						ppAround[currpos] = words[i];
						currpos++;
					}
				}
				feats.add(ppAround[0]);
				feats.add(ppAround[1]);
				
			}	
			
			if (s_inventories)
			{
				
				String disamb="";
				for(Inventory inventory : inventories)
				{
					// The add below sits outside the else, so every inventory adds exactly one
					// feature, which is "" when none of its entries match.
					if(inventoryEntrySuffix != null)
					{
						disamb = assignClusterFeatureToContext(inventory, words[matchpos], words, postags);
					}
					else
						disamb = assignClusterFeatureToContext(inventory, words[matchpos], words, null);
						feats.add(disamb);
				}	
			}
		}
		return feats;
	}

	public static String assignClusterFeatureToContext(Inventory inv, String target, String[] words, String[] postags)
	{
		Hashtable featureCounts = new Hashtable();
		
		// keep only the part of the target before the first dot
		String[] tparts = target.split("\\.");
		target = tparts[0];
		
		for(int i=0; i<words.length; i++)
		{
			
			String thisId;
			// A non-null postags array must be at least as long as words, because tags are read by
			// the same index.
			if(postags != null)
				thisId = inv.getClusterId(target, words[i], postags[i]);
			else
				thisId = inv.getClusterId(target, words[i], null);
			if (!thisId.equals("")) {
				int c=0;
				if (featureCounts.containsKey(thisId)) {
					c = ((Integer)featureCounts.get(thisId)).intValue();
					c++;
					featureCounts.put(thisId, c);
				} else featureCounts.put(thisId, new Integer(1));
			}
		}
		
		// Picks the label with the highest count; on a tie it keeps whichever label the Hashtable
		// enumerates first, and that order is not defined. Example: "0@c3" twice and "0@c1" once
		// gives "0@c3".
		String maxClass = "";
		int maxCount = 0;
		Enumeration e = featureCounts.keys();
		while(e.hasMoreElements())
		{
			String currClass = (String)e.nextElement();
			int thisCount = ((Integer)featureCounts.get(currClass)).intValue();
			
			if(thisCount > maxCount) {
				maxClass = currClass;
				maxCount = thisCount;
			}
		}
		
		return maxClass;
	}
	
	/**
	 * Builds an instance of the dataset from the given values;
	 * null values and values unknown to the dataset are set missing.
	 */
	public static Instance makeCompatible(Vector<String> values, Instances dataset) {
		// Has one slot more than there are values; the loop below does not set that last slot.
		Instance retInstance = new Instance( values.size() + 1);
		retInstance.setDataset(dataset);
		
		for(int i=0; i<values.size(); i++) {
			if (values.get(i) == null)
				retInstance.setMissing(i);
			else if( dataset.attribute(i).indexOfValue(values.get(i)) >= 0 )
				retInstance.setValue(i, values.get(i));
			else			
				retInstance.setMissing(i);
		}
		return retInstance;
	}

	/**
	 * Reads the filenames of inventories from a list file whose first non-empty line holds their count.
	 */
	public static String[] initInventories(String inventoryListFile)
	{
		int size = 0;
		TextFile instancesfile = new TextFile(inventoryListFile);
		int lineNr = 0;
		String[] inventories = new String[0];
		for(String line : instancesfile) {
			if ((line!=null) && (line.length()>0)) {
				// The count sizes the array, and each later non-empty line fills the next slot.
				// More lines than the count overflow the array, fewer lines leave trailing nulls,
				// and an empty file gives a zero-length array.
				if (lineNr==0) {
					size = new Integer(line).intValue();
					inventories = new String[size]; 
				}
				else
					inventories[lineNr-1] = line;
				lineNr++;
			}
		}
		return inventories; 		
	}

	public static Vector readTargets(String filename)
	{
		Vector retvec = new Vector();
		TextFile instancesfile = new TextFile(filename);
		for(String line : instancesfile) {
			String [] cols = line.split("\t");
			// Keeps only the first tab-separated column of each line, in file order and including
			// duplicates.
			retvec.add(cols[0]);
		}
		return retvec;
	}
	
	public static Classifier loadClassifier(File filename)
	{
		try (ObjectInputStream ois = new ObjectInputStream(new FileInputStream(filename))) {
			Classifier cModel = (Classifier) ois.readObject();  
			return cModel;
		} catch (Exception e) {
			// Any failure, including a failed cast, prints its message and returns null, so
			// callers must check for null.
			System.err.println(e.getMessage());
		}
		return null;
	}
	
	public static Instances loadDataset(File filename)
	{
		try (FileInputStream dsInFile = new FileInputStream(filename))
		{
			ObjectInputStream dsInObjectFile = new ObjectInputStream(dsInFile);
			Instances inst = (Instances) dsInObjectFile.readObject();
			dsInObjectFile.close();
			return inst;
		}
		catch (Exception e)
		{
			System.out.println("Error with DS reading: " + e.getMessage());
		}
		return null;
	}


	public static HashMap<String, List<String[]>> initSubstitutions(String substitutionFile)
	{
		TextFile subfile = new TextFile(substitutionFile);
		HashMap<String,List<String[]>> returnMap = new HashMap<String,List<String[]>>();
		for(String line : subfile)
		{
			String[] data = line.split("\t");
			List<String[]> list;
			if(returnMap.containsKey(data[0]))
			{
				 list = returnMap.get(data[0]);
			}
			else
			{
				list = new ArrayList<String[]>();
			}
			// Column 1 is skipped; each entry stores columns 2 and 3 under column 0 in file order,
			// so every line needs at least four columns.
			list.add(new String[]{data[2], data[3]});
			returnMap.put(data[0], list);
		}
		
		return returnMap;
	}
	public static String tokenize(String line)
	{
		String sentence="";
		if (Configuration.StanfordTokenizer)
		{
			// Uses the PTB tokenizer with parenthesis normalization, bracket normalization and
			// Americanization switched off.
			Tokenizer tok = PTBTokenizer.factory(
					new WordTokenFactory(), "normalizeParentheses=false,normalizeOtherBrackets=false,americanize=false").getTokenizer(new StringReader(line));
			for (Object el : tok.tokenize())
			{
				// Joins the tokens with single spaces; the trailing space is removed below.
				sentence+=el.toString()+" ";
			}
			if(sentence.endsWith(" "))
				sentence = sentence.substring(0, sentence.length()-1);
		}
		else
		{
			sentence=line;
		}
		
		return sentence;
		
	}
	
	public static String[] makeWekaCompatible(String[] words){
		String [] words2 = new String[words.length];
		for (int i = 0; i < words.length; i++) {
			// Replaces punctuation with placeholder words in a new array and leaves the input
			// unchanged. No placeholder contains a replaced character, so the order of the
			// replacements does not matter. Example: "U.S.," becomes "UFSSFSKOMMA".
			words2[i]=words[i].replace(",", "KOMMA");
			words2[i]=words2[i].replace("-", "DASH");
			words2[i]=words2[i].replace(".", "FS");
			words2[i]=words2[i].replace("?", "QMARK");	
			words2[i]=words2[i].replace("!", "EMARK");	
			words2[i]=words2[i].replace("\\", "BSLASH");
			words2[i]=words2[i].replace("\"", "DQUOTE");
			words2[i]=words2[i].replace("%", "PERC");
			words2[i]=words2[i].replace("'", "SQUOTE");
			words2[i]=words2[i].replace("{", "OPENCURL");
			words2[i]=words2[i].replace("}", "CLOSECURL");
		}
		return words2;
	}
}
