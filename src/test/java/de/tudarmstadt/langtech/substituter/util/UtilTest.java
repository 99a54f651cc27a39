/*
 * Tests the Util helpers that turn a tagged sentence into features for a Weka classifier. It
 * covers the context vector, the cluster label chosen from an inventory, turning feature strings
 * into a Weka Instance, and loading serialized models and datasets. It also covers tokenizing and
 * escaping reserved characters. The tokenizer test flips the static StanfordTokenizer flag and
 * restores it in a finally block.
 */
package de.tudarmstadt.langtech.substituter.util;

import static org.junit.Assert.*;

import de.tudarmstadt.langtech.substituter.settings.Configuration;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import weka.classifiers.Classifier;
import weka.classifiers.trees.J48;
import weka.core.Instance;
import weka.core.Instances;

public class UtilTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	static final String[] WORDS = {"money", "and", "loans", "at", "the", "old", "bank", "by", "river", "water", "runs", "."};
	static final String[] TAGS = {"NN", "CC", "NNS", "IN", "DT", "JJ", "NN", "IN", "NN", "NN", "VBZ", "."};

	/**
	 * Builds an inventory for the bare target bank: cluster 1 holds money and loan, cluster 2
	 * river and water.
	 */
	Inventory inventory() throws IOException
	{
		File file = folder.newFile();
		Files.write(file.toPath(), Arrays.asList("bank/NN\t1\tmoney/NN, loan/NN", "bank/NN\t2\triver/NN, water/NN"));
		return new Inventory(Util.inventoryEntrySuffix, true).init_unweighted(file.getPath(), new Vector(Arrays.asList("bank")));
	}

	Instances dataset() throws Exception
	{
		Instances data = new Instances(new StringReader("@relation r\n@attribute left {old,new}\n@attribute right {by,at}\n"
				+ "@attribute sense {a,b}\n@data\nold,by,a\nnew,at,b\nold,at,a\nnew,by,b\n"));
		data.setClassIndex(2);
		return data;
	}

	File serialize(Object object) throws IOException
	{
		File file = folder.newFile();
		ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
		out.writeObject(object);
		out.close();
		return file;
	}

	@Test
	public void sentenceToFeaturesBuildsTheContextVector() throws IOException
	{
		// bank sits at index 6. The vector begins with its neighbours old and by, then the tags at
		// -1, 0 and +1, then the two tag pairs on each side, and it ends with the cluster label.
		Vector feats = Util.sentenceToFeatures(WORDS, TAGS, 6, new Inventory[] {inventory()});
		assertEquals(Arrays.asList("old", "by", "JJ", "NN", "IN", "DT_JJ", "IN_NN",
				"money", "loans", "river", "water", null, "runs", "old", null, "at", "by", "0@2"), feats);
		// A position of -1 gives an empty vector; at either edge the missing neighbour and its tag
		// become empty strings.
		assertTrue(Util.sentenceToFeatures(WORDS, TAGS, -1, new Inventory[0]).isEmpty());
		assertEquals(Arrays.asList("", "and", "", "NN", "CC"), Util.sentenceToFeatures(WORDS, TAGS, 0, new Inventory[0]).subList(0, 5));
		assertEquals(Arrays.asList("runs", "", "VBZ", ".", ""), Util.sentenceToFeatures(WORDS, TAGS, 11, new Inventory[0]).subList(0, 5));
	}

	@Test
	public void clusterFeatureIsTheLabelHitByMostWords() throws IOException
	{
		Inventory inventory = inventory();
		// Cluster 2 is hit by river/NN and water/NN, cluster 1 only by money, since loans is not
		// loan, so 2 wins.
		assertEquals("0@2", Util.assignClusterFeatureToContext(inventory, "bank.n", WORDS, TAGS));
		String[] words = {"money", "loan", "river"};
		// Here money and loan hit cluster 1 against one hit for cluster 2; with null tags nothing
		// matches.
		assertEquals("0@1", Util.assignClusterFeatureToContext(inventory, "bank", words, new String[] {"NN", "NN", "NN"}));
		assertEquals("", Util.assignClusterFeatureToContext(inventory, "bank", words, null));
	}

	@Test
	public void makeCompatibleSetsNullAndUnknownValuesMissing() throws Exception
	{
		// A null feature and a value outside an attribute's nominal set both become missing
		// values.
		Instance instance = Util.makeCompatible(new Vector<String>(Arrays.asList("new", null)), dataset());
		assertEquals("new", instance.stringValue(0));
		assertTrue(instance.isMissing(1));
		assertTrue(Util.makeCompatible(new Vector<String>(Arrays.asList("huge", "at")), dataset()).isMissing(0));
	}

	@Test
	public void loadsSerializedClassifierAndDataset() throws Exception
	{
		Instances data = dataset();
		J48 tree = new J48();
		tree.buildClassifier(data);
		Classifier classifier = Util.loadClassifier(serialize(tree));
		Instances loaded = Util.loadDataset(serialize(data));
		assertEquals(4, loaded.numInstances());
		Instance instance = Util.makeCompatible(new Vector<String>(Arrays.asList("new", "by")), loaded);
		// Every row with left = new has sense b, so the tree is expected to predict b.
		assertEquals("b", loaded.classAttribute().value((int) classifier.classifyInstance(instance)));
		File bad = serialize("not a model");
		// A serialized String is neither a classifier nor a dataset, so both loaders are expected
		// to return null.
		assertNull(Util.loadClassifier(bad));
		assertNull(Util.loadDataset(bad));
	}

	@Test
	public void tokenizeFollowsTheConfiguration()
	{
		assertEquals("Do n't go ( now ) .", Util.tokenize("Don't go (now)."));
		Configuration.StanfordTokenizer = false;
		try {
			assertEquals("Don't go (now).", Util.tokenize("Don't go (now)."));
		} finally {
			Configuration.StanfordTokenizer = true;
		}
	}

	@Test
	public void makeWekaCompatibleReplacesReservedCharacters()
	{
		// Each reserved character becomes a word: . gives FS and , gives KOMMA, so "U.S.," turns
		// into UFSSFSKOMMA.
		assertArrayEquals(new String[] {"UFSSFSKOMMA", "aDASHbQMARK", "SQUOTEsDQUOTE"},
				Util.makeWekaCompatible(new String[] {"U.S.,", "a-b?", "'s\""}));
	}
}
