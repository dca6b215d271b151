/*
 * Builds the verifier's encoding as a BDD encoding over its flow graph and automata.
 */
package laser2.flavers.symbolicverifier;

public class BddVerifier extends AbstractSymbolicVerifier {

	@Override
	protected void createEncoding(boolean frontier, boolean por){
		encoding = null;
		encoding = new BddEncoding(this.tfg, this.fsas, frontier, por);
	}

}
