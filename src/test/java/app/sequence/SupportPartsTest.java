/*
 * Checks a SequenceIterator built over a SequenceSource, whose initializer gives the first value
 * and whose step gives the next value or null to stop, by walking it from 1 to 3 and past the end.
 */
package app.sequence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.NoSuchElementException;

import org.junit.Test;

/** The sequence iterator, the one supporting part a test reaches from Java. */
public class SupportPartsTest {

    @Test
    public void iteratorStepsFromTheFirstValueUntilNull() {
        SequenceIterator iterator = new SequenceIterator(new SequenceSource() {
            public Object initializer() {
                return 1;
            }

            public Object step(Object value) {
                // Returns value + 1 while the value is below 3 and null at 3, so the iterator
                // yields 1, 2, 3.
                return (Integer) value < 3 ? (Integer) value + 1 : null;
            }
        });
        assertEquals(1, iterator.next());
        assertEquals(2, iterator.next());
        assertTrue(iterator.hasNext());
        // Asking hasNext twice in a row must not use up the pending value: next still returns 3
        // afterwards.
        assertTrue(iterator.hasNext());
        assertEquals(3, iterator.next());
        assertFalse(iterator.hasNext());
        assertThrows(NoSuchElementException.class, iterator::next);
    }
}
