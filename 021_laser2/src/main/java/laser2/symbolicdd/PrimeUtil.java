package laser2.symbolicdd;

/**
 * Finds primes for the sizes of hash tables.
 */
public class PrimeUtil {
	/** Returns the smallest prime greater than or equal to a number.
	 * @param n the number.
	 * @return the prime.
	 */
	public int primeGte(int n) {
		int candidate = Math.max(n, 2);
		while (!isPrime(candidate)) {
			candidate++;
		}
		return candidate;
	}

	private static boolean isPrime(int n) {
		if (n < 2) {
			return false;
		}
		for (int d = 2; (long)d * d <= n; d++) {
			if (n % d == 0) {
				return false;
			}
		}
		return true;
	}
}
