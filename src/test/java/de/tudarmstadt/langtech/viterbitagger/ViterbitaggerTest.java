/*
 * Tests the tagger with its default model and with a tiny model written to a temporary folder,
 * where emissions tie and transitions must choose.
 */
package de.tudarmstadt.langtech.viterbitagger;

import static org.junit.Assert.*;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ViterbitaggerTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void defaultModelTagsASentence()
	{
		Viterbitagger tagger = new Viterbitagger();
		assertEquals("The/DT old/JJ man/NN saw/VBD a/DT dog/NN in/IN the/DT park/NN ./.",
				tagger.addPOStags("The old man saw a dog in the park ."));
		assertEquals(Arrays.asList("I/PRP", "can/MD", "run/VB"), tagger.addPOStags(new Vector(Arrays.asList("I", "can", "run"))));
		assertEquals("", tagger.addPOStags(" "));
	}

	@Test
	public void transitionsDecideAmbiguousAndUnknownWords() throws IOException
	{
		String prefix = folder.getRoot() + "/tiny";
		Files.write(Paths.get(prefix + ".taglist"), Arrays.asList("DT", "NN", "MD", "VB", "PRP"));
		// can has count 5 under both MD and NN, each tag's only entry, so both emissions are log 1
		// and the preceding tag decides; zorp is absent, giving 0 for every tag.
		Files.write(Paths.get(prefix + ".lexicon"), Arrays.asList("the\tDT\t5", "can\tMD\t5\tNN\t5", "fly\tVB\t5", "I\tPRP\t5"));
		Files.write(Paths.get(prefix + ".transitions"), Arrays.asList("<s>\tDT\t5", "<s>\tPRP\t5",
				"DT\tNN\t9", "PRP\tMD\t9", "MD\tVB\t9", "NN\tMD\t9"));
		Viterbitagger tagger = new Viterbitagger(prefix);
		assertEquals("I/PRP can/MD fly/VB", tagger.addPOStags("I can fly"));
		assertEquals("The/DT can/NN", tagger.addPOStags("The can"));
		// The unknown zorp follows DT, and DT to NN has the only counted transition from DT; NN
		// then leads to MD.
		assertEquals("the/DT zorp/NN can/MD fly/VB", tagger.addPOStags("the zorp can fly"));
	}
}
