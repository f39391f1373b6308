/*
 * JUnit tests for Normalize.normalizedStrength, mapping vectors from a 0 to 100 strength range
 * into 0 to 1, plus a trivial literal comparison.
 */
import com.badlogic.gdx.math.Vector2;
import com.prirovia.wormy2d.Normalize;

import org.junit.Assert;
import org.junit.Test;

public class NormalizeTest {
	@Test
	public void sample() {
		Assert.assertEquals("Bananas", "Bananas");
	}

	@Test
	public void normalizeToBetween0And1() {
		// The expected results follow the sum of the components, not the vector length: (20, 30)
		// sums to 50 and must give 0.5, whereas its length is about 36.
		Vector2 strength100a = new Vector2(50.0f, 50.0f);
		Vector2 strength100b = new Vector2(100, 0);
		Vector2 strength50a = new Vector2(25.0f, 25.0f);
		Vector2 strength50b = new Vector2(20, 30);
		Vector2 strength20a = new Vector2(10.0f, 10.0f);
		Vector2 strength20b = new Vector2(11, 9);

		float min = 0.f;
		float max = 100.f;

		float targetMin = 0.f;
		float targetMax = 1.f;

		float n100a = Normalize.normalizedStrength(strength100a, min, max,
				targetMin, targetMax);
		System.out.println(n100a);
		// A delta of 0 demands exact float equality, so results such as 0.2 must match to the last
		// bit.
		Assert.assertEquals(n100a, 1.f, 0.f);
		float n100b = Normalize.normalizedStrength(strength100b, min, max,
				targetMin, targetMax);
		System.out.println(n100b);
		Assert.assertEquals(n100b, 1.f, 0.f);
		float n50a = Normalize.normalizedStrength(strength50a, min, max,
				targetMin, targetMax);
		System.out.println(n50a);
		Assert.assertEquals(n50a, 0.5f, 0.f);
		float n50b = Normalize.normalizedStrength(strength50b, min, max,
				targetMin, targetMax);
		System.out.println(n50b);
		Assert.assertEquals(n50b, 0.5f, 0.f);
		float n20a = Normalize.normalizedStrength(strength20a, min, max,
				targetMin, targetMax);
		System.out.println(n20a);
		Assert.assertEquals(n20a, 0.2f, 0.f);
		float n20b = Normalize.normalizedStrength(strength20b, min, max,
				targetMin, targetMax);
		System.out.println(n20b);
		Assert.assertEquals(n20b, 0.2f, 0.f);
	}
}
