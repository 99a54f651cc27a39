import de.tudarmstadt.langtech.substituter.util.Inventory;
import de.tudarmstadt.langtech.substituter.util.Util;
import de.tudarmstadt.langtech.viterbitagger.Viterbitagger;

import java.util.Vector;

/**
 * Tags a sentence and prints the feature vector of a target word in it, with the inventory
 * example/inventory.txt. Arguments: the sentence, then the target word.
 */
public class Example {
	public static void main(String[] args)
	{
		String tagged = new Viterbitagger().addPOStags(Util.tokenize(args[0]));
		System.out.println(tagged);

		String[] pairs = tagged.split(" ");
		String[] words = new String[pairs.length];
		String[] postags = new String[pairs.length];
		int matchpos = -1;
		for(int i=0; i<pairs.length; i++)
		{
			int slash = pairs[i].lastIndexOf("/");
			words[i] = pairs[i].substring(0, slash);
			postags[i] = pairs[i].substring(slash + 1);
			if(words[i].equals(args[1]))
				matchpos = i;
		}
		Vector targets = new Vector();
		targets.add(args[1]);
		Inventory inventory = new Inventory(Util.inventoryEntrySuffix, true).init("example/inventory.txt", targets);
		System.out.println(Util.sentenceToFeatures(words, postags, matchpos, new Inventory[] {inventory}));
	}
}
