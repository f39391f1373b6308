/*
 * One JUnit test comparing two equal string literals, so it always passes.
 */
import org.junit.Assert;
import org.junit.Test;

public class SampleTest {
    @Test
    public void sample() {
        Assert.assertEquals("Bananas", "Bananas");
    }
}
