/*
 * Loads a tab-separated sense inventory into a lookup from target id plus context feature to a
 * cluster label, then answers lookups for one target word and one context word. Only targets
 * listed in the given vector are kept. Each kept target gets a sequential integer id in order of
 * first appearance. getClusterId rebuilds the same id-plus-feature key, so init must run before
 * any lookup.
 */
package de.tudarmstadt.langtech.substituter.util;

import de.tudarmstadt.langtech.substituter.settings.Configuration;

import java.io.File;
import java.util.HashMap;
import java.util.TreeMap;
import java.util.Vector;

public class Inventory {
	
	boolean debug=false;
	/**
	 * Key is the target id followed by the feature, and the value is "id@class"; a later line with
	 * the same key overwrites the earlier one.
	 */
	TreeMap<String,String> targetToMap;
	
	private String required = null;
	private boolean usePos=true;
	
	/**
	 * Maps the stripped target name to its id, numbered 0, 1, 2 and so on as targets first appear.
	 */
	HashMap<String,Integer> classToID;

	
	public Inventory()
	{
		this.required=null;
	}
	
	public Inventory(String requiredString, boolean usePos)
	{
		this.required=requiredString;
		this.usePos=usePos;
	}

	public Inventory init(String filename, Vector targets)
	{
		// The filename is joined to Configuration.home by plain string concatenation, so home must
		// carry its own trailing separator.
		return init_unweighted(Configuration.home + filename, targets);
	}
	
	public Inventory init_unweighted(String filename, Vector targets)
	{
		if (!new File(filename).exists()) {
			System.out.println("[Error] Inventoryfile: " + filename + " not found !");
			return null;
		}
		targetToMap = new TreeMap<String,String>();
		classToID = new HashMap<String,Integer>();
		
		TextFile inputfile = new TextFile(filename);
		int lineNr = 0;
		for(String line : inputfile)
		{
			// Columns are the target, the class label, then a ", "-separated feature list.
			String [] lcols = line.split("\t");
			String target = lcols[0];
			
			// process only entries that contain the required string
			if (this.required != null)
			if (!target.contains(required)) 
				continue;		
			
			// strip the POS part of the target when a required string is set or POS is not used
			if ((this.required != null) || ((!usePos) && (target.indexOf("/")!=-1))) 
				target = target.substring(0, target.indexOf("/"));
			
			if (targets.contains(target))
			{
				if (!classToID.containsKey(target))
				{
					classToID.put(target, classToID.size()); 
				}
				// Example: if "bank" is the first kept target it becomes "0", and the line
				// "bank\tc3\tmoney/NN, river/NN" with usePos stores "0money/NN" and "0river/NN",
				// both mapping to "0@c3".
				target = Integer.toString(classToID.get(target));
			
				String tclass =target + "@" + lcols[1]; 
				String [] features = lcols[2].split(", ");
				for(int i=0; i<features.length; i++)
				{
					if ((!usePos) && (features[i].indexOf("/")!=-1)) 
						features[i] = features[i].substring(0, features[i].indexOf("/"));
					
					targetToMap.put(target+features[i],tclass);
				}
			}
			
			if (debug && lineNr%1000 == 0) System.out.println(lineNr);
			lineNr++;
		}
		
		return this;
	}


	public String getClusterId(String target, String feature, String postag)
	{
			
	String retClass = "";
	// Matches the layout built in init: with the example above, ("bank", "money", "NN") gives the
	// key "0money/NN" and returns "0@c3"; a key that is not found gives "".
	String key = classToID.get(target)+feature;
	if(postag !=null)
		key+="/"+postag;
		
		if(targetToMap.containsKey(key))
		{
			if(debug) System.out.println("Found target: " + target);
			retClass = targetToMap.get(key);
		}
		else
		{
			if(debug) System.out.println(" target not found: " + target);
		}
		

		return retClass;
	}
}
