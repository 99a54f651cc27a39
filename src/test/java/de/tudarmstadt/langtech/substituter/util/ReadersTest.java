/*
 * Tests the readers on small files written into a JUnit temporary folder. The inputs are UTF-8
 * lines, a lemma list, inventories built from one shared text, and the list, target and
 * substitution files read by Util. Configuration.home is static, so the test that sets it restores
 * it in a finally block.
 */
package de.tudarmstadt.langtech.substituter.util;

import static org.junit.Assert.*;

import de.tudarmstadt.langtech.substituter.settings.Configuration;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ReadersTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Writes the lines as UTF-8 into the temporary folder and returns the file's path.
	 */
	String write(String name, String... lines) throws IOException
	{
		File file = new File(folder.getRoot(), name);
		Files.write(file.toPath(), Arrays.asList(lines), StandardCharsets.UTF_8);
		return file.getPath();
	}

	/**
	 * Each line holds a target, a cluster number and that cluster's comma-separated features;
	 * bank/NN has clusters 1 and 2, bank/VB has cluster 3.
	 */
	static final String INVENTORY = "bank/NN\t1\tmoney/NN, loan/NN\nbank/NN\t2\triver/NN, water/NN\nbank/VB\t3\tmoney/NN\nbass/NN\t1\tfish/NN";

	@Test
	public void textFileReadsUtf8LinesAndRejectsMissingFile() throws IOException
	{
		Iterator<String> lines = new TextFile(write("t.txt", "Grüße", "zwei")).iterator();
		assertEquals("Grüße", lines.next());
		assertEquals("zwei", lines.next());
		assertFalse(lines.hasNext());
		try {
			// The exception is expected from either the constructor or iterator().
			new TextFile(folder.getRoot() + "/missing").iterator();
			fail();
		} catch (IllegalArgumentException e) {
		}
	}

	@Test
	public void lemmaMatcherMapsWordsToLemmas() throws IOException
	{
		LemmaMatcher matcher = new LemmaMatcher(write("lemmas", "go\twent", "be\twas\textra"));
		assertEquals("go", matcher.getLemma("went"));
		// The line with a third column is expected to give no mapping, so "was" comes back
		// unchanged.
		assertEquals("was", matcher.getLemma("was"));
	}

	@Test
	public void inventoryFindsEveryClusterOfATarget() throws IOException
	{
		Vector targets = Util.readTargets(write("targets", "bank/NN\tx", "bass/NN"));
		Inventory inventory = new Inventory().init_unweighted(write("inv", INVENTORY), targets);
		// Ids read as the target's index in the targets list, "@", then the cluster number:
		// bass/NN is the second target with cluster 1, giving "1@1".
		assertEquals("0@1", inventory.getClusterId("bank/NN", "money", "NN"));
		assertEquals("0@2", inventory.getClusterId("bank/NN", "river", "NN"));
		assertEquals("1@1", inventory.getClusterId("bass/NN", "fish", "NN"));
		// The money feature is stored with NN, so a lookup with VB gives the empty string.
		assertEquals("", inventory.getClusterId("bank/NN", "money", "VB"));
		assertNull(new Inventory().init_unweighted(folder.getRoot() + "/missing", targets));
	}

	@Test
	public void inventoryVariantsStripThePosPart() throws IOException
	{
		write("inv", INVENTORY);
		Vector targets = new Vector(Arrays.asList("bank"));
		Configuration.home = folder.getRoot() + "/";
		try {
			// the required string keeps only bank/NN lines and keys them by the bare word
			Inventory required = new Inventory("/NN", true).init("inv", targets);
			assertEquals("0@1", required.getClusterId("bank", "money", "NN"));
			assertEquals("", required.getClusterId("bank", "money", null));
			// without POS, bank/VB is read too and its later line overwrites the money feature
			Inventory noPos = new Inventory(null, false).init("inv", targets);
			assertEquals("0@3", noPos.getClusterId("bank", "money", null));
			assertEquals("0@2", noPos.getClusterId("bank", "water", null));
		} finally {
			Configuration.home = "";
		}
	}

	@Test
	public void utilReadsListTargetAndSubstitutionFiles() throws IOException
	{
		// The list file starts with a count, then a blank line, then one inventory name per line.
		assertArrayEquals(new String[] {"a.inv", "b.inv"}, Util.initInventories(write("list", "2", "", "a.inv", "b.inv")));
		assertEquals(Arrays.asList("bank/NN", "bass"), Util.readTargets(write("targets", "bank/NN\tx", "bass")));
		// Substitutions are keyed by the first column and keep the third and fourth columns in
		// file order.
		List<String[]> subs = Util.initSubstitutions(write("subs", "bank\t-\tshore\t3", "bank\t-\tfund\t1")).get("bank");
		assertArrayEquals(new String[] {"shore", "3"}, subs.get(0));
		assertArrayEquals(new String[] {"fund", "1"}, subs.get(1));
	}
}
