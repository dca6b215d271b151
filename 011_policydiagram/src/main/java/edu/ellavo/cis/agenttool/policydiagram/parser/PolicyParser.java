package edu.ellavo.cis.agenttool.policydiagram.parser;

import org.antlr.runtime.BaseRecognizer;
import org.antlr.runtime.BitSet;
import org.antlr.runtime.DFA;
import org.antlr.runtime.EarlyExitException;
import org.antlr.runtime.MismatchedSetException;
import org.antlr.runtime.NoViableAltException;
import org.antlr.runtime.Parser;
import org.antlr.runtime.RecognitionException;
import org.antlr.runtime.TokenStream;

public class PolicyParser extends Parser {
	public static final String[] tokenNames = new String[] { "<invalid>",
			"<EOR>", "<DOWN>", "<UP>", "QUANTIFIER", "ID", "OR", "AND", "NOT",
			"LPAREN", "RPAREN", "TRUE", "FALSE", "DREF", "':'" };

	public static final int RPAREN = 10;

	public static final int OR = 6;

	public static final int NOT = 8;

	public static final int QUANTIFIER = 4;

	public static final int ID = 5;

	public static final int AND = 7;

	public static final int FALSE = 12;

	public static final int EOF = -1;

	public static final int DREF = 13;

	public static final int TRUE = 11;

	public static final int LPAREN = 9;

	public PolicyParser(TokenStream input) {
		super(input);
	}

	public String getGrammarFileName() {
		return "policy.g";
	}

	public String[] getTokenNames() {
		return tokenNames;
	}

	public final void quantification() {
		try {
			{
				match(input, QUANTIFIER, FOLLOW_QUANTIFIER_in_quantification27);
				match(input, ID, FOLLOW_ID_in_quantification29);
				match(input, 14, FOLLOW_14_in_quantification31);
				match(input, ID, FOLLOW_ID_in_quantification33);
			}

		} catch (RecognitionException re) {
			reportError(re);
			recover(input, re);
		}
		return;
	}

	public final void sentence() {
		loop1: do {
			int alt1 = 2;
			int LA1_0 = input.LA(1);

			if ((LA1_0 == QUANTIFIER)) {
				alt1 = 1;
			}

			switch (alt1) {
			case 1:
			{
				pushFollow(FOLLOW_quantification_in_sentence12);
				quantification();
				_fsp--;

			}
				break;

			default:
				break loop1;
			}
		} while (true);

		pushFollow(FOLLOW_orexpr_in_sentence16);
		orexpr();
		_fsp--;

		return;
	}

	public final void orexpr() {
		try {
			{
				pushFollow(FOLLOW_andexpr_in_orexpr42);
				andexpr();
				_fsp--;

				loop2: do {
					int alt2 = 2;
					int LA2_0 = input.LA(1);

					if ((LA2_0 == OR)) {
						alt2 = 1;
					}

					switch (alt2) {
					case 1:
					{
						match(input, OR, FOLLOW_OR_in_orexpr45);
						pushFollow(FOLLOW_andexpr_in_orexpr47);
						andexpr();
						_fsp--;

					}
						break;

					default:
						break loop2;
					}
				} while (true);

			}

		} catch (RecognitionException re) {
			reportError(re);
			recover(input, re);
		}
		return;
	}

	public final void andexpr() {
		try {
			{
				pushFollow(FOLLOW_notexpr_in_andexpr57);
				notexpr();
				_fsp--;

				loop3: do {
					int alt3 = 2;
					int LA3_0 = input.LA(1);

					if ((LA3_0 == AND)) {
						alt3 = 1;
					}

					switch (alt3) {
					case 1:
					{
						match(input, AND, FOLLOW_AND_in_andexpr60);
						pushFollow(FOLLOW_notexpr_in_andexpr62);
						notexpr();
						_fsp--;

					}
						break;

					default:
						break loop3;
					}
				} while (true);

			}

		} catch (RecognitionException re) {
			reportError(re);
			recover(input, re);
		}
		return;
	}

	public final void notexpr() {
		try {
			{
				int alt4 = 2;
				int LA4_0 = input.LA(1);

				if ((LA4_0 == NOT)) {
					alt4 = 1;
				}
				switch (alt4) {
				case 1:
				{
					match(input, NOT, FOLLOW_NOT_in_notexpr73);
				}
					break;

				}

				pushFollow(FOLLOW_factor_in_notexpr77);
				factor();
				_fsp--;

			}

		} catch (RecognitionException re) {
			reportError(re);
			recover(input, re);
		}
		return;
	}

	public final void factor() {
		try {
			{
				int alt5 = 3;
				switch (input.LA(1)) {
				case TRUE:
				case FALSE:
					alt5 = 1;
					break;
				case ID:
				{
					int LA5_1 = input.LA(2);
					if ((LA5_1 == DREF)) {
						alt5 = 2;
					} else if ((LA5_1 == EOF || (LA5_1 >= OR && LA5_1 <= AND)
							|| LA5_1 == RPAREN)) {
						alt5 = 1;
					} else {
						NoViableAltException nvae = new NoViableAltException(
								"11:1: factor : ( value | statexpr | LPAREN orexpr RPAREN );",
								5, 2, input);

						throw nvae;
					}
				}
					break;
				case LPAREN:
					alt5 = 3;
					break;
				default:
					NoViableAltException nvae = new NoViableAltException(
							"11:1: factor : ( value | statexpr | LPAREN orexpr RPAREN );",
							5, 0, input);

					throw nvae;
				}

				switch (alt5) {
				case 1:
				{
					pushFollow(FOLLOW_value_in_factor86);
					value();
					_fsp--;

				}
					break;
				case 2:
				{
					pushFollow(FOLLOW_statexpr_in_factor90);
					statexpr();
					_fsp--;

				}
					break;
				case 3:
				{
					match(input, LPAREN, FOLLOW_LPAREN_in_factor94);
					pushFollow(FOLLOW_orexpr_in_factor96);
					orexpr();
					_fsp--;

					match(input, RPAREN, FOLLOW_RPAREN_in_factor98);
				}
					break;

				}

			}

		} catch (RecognitionException re) {
			reportError(re);
			recover(input, re);
		}
		return;
	}

	public final void value() {
		try {
			{
				int alt6 = 2;
				int LA6_0 = input.LA(1);

				if (((LA6_0 >= TRUE && LA6_0 <= FALSE))) {
					alt6 = 1;
				} else if ((LA6_0 == ID)) {
					alt6 = 2;
				} else {
					NoViableAltException nvae = new NoViableAltException(
							"13:1: value : ( literal | ID );", 6, 0, input);

					throw nvae;
				}
				switch (alt6) {
				case 1:
				{
					pushFollow(FOLLOW_literal_in_value108);
					literal();
					_fsp--;

				}
					break;
				case 2:
				{
					match(input, ID, FOLLOW_ID_in_value112);
				}
					break;

				}

			}

		} catch (RecognitionException re) {
			reportError(re);
			recover(input, re);
		}
		return;
	}

	public final void literal() {
		try {
			{
				if (input.LA(1) >= TRUE && input.LA(1) <= FALSE) {
					input.consume();
					errorRecovery = false;
				} else {
					MismatchedSetException mse = new MismatchedSetException(
							null, input);
					recoverFromMismatchedSet(input, mse, FOLLOW_set_in_literal0);
					throw mse;
				}

			}

		} catch (RecognitionException re) {
			reportError(re);
			recover(input, re);
		}
		return;
	}

	public final void statexpr() {
		try {
			{
				int alt9 = 2;
				alt9 = dfa9.predict(input);

				switch (alt9) {
				case 1:
				{
					pushFollow(FOLLOW_fieldreference_in_statexpr133);
					fieldreference();
					_fsp--;

				}
					break;
				case 2:
					// ( fieldreference | ID ) ( functioncall )+
				{
					int alt7 = 2;
					int LA7_0 = input.LA(1);

					if ((LA7_0 == ID)) {
						int LA7_1 = input.LA(2);

						if ((LA7_1 == DREF)) {
							int LA7_2 = input.LA(3);

							if ((LA7_2 == ID)) {
								int LA7_3 = input.LA(4);

								if ((LA7_3 == LPAREN)) {
									alt7 = 2;
								} else if ((LA7_3 == DREF)) {
									alt7 = 1;
								} else {
									NoViableAltException nvae = new NoViableAltException(
											"17:21: ( fieldreference | ID )", 7,
											3, input);

									throw nvae;
								}
							} else {
								NoViableAltException nvae = new NoViableAltException(
										"17:21: ( fieldreference | ID )", 7, 2,
										input);

								throw nvae;
							}
						} else {
							NoViableAltException nvae = new NoViableAltException(
									"17:21: ( fieldreference | ID )", 7, 1,
									input);

							throw nvae;
						}
					} else {
						NoViableAltException nvae = new NoViableAltException(
								"17:21: ( fieldreference | ID )", 7, 0, input);

						throw nvae;
					}
					switch (alt7) {
					case 1:
					{
						pushFollow(FOLLOW_fieldreference_in_statexpr138);
						fieldreference();
						_fsp--;

					}
						break;
					case 2:
					{
						match(input, ID, FOLLOW_ID_in_statexpr142);
					}
						break;

					}

					// ( functioncall )+
					int cnt8 = 0;
					loop8: do {
						int alt8 = 2;
						int LA8_0 = input.LA(1);

						if ((LA8_0 == DREF)) {
							alt8 = 1;
						}

						switch (alt8) {
						case 1:
						{
							pushFollow(FOLLOW_functioncall_in_statexpr146);
							functioncall();
							_fsp--;

						}
							break;

						default:
							if (cnt8 >= 1)
								break loop8;
							EarlyExitException eee = new EarlyExitException(8,
									input);
							throw eee;
						}
						cnt8++;
					} while (true);

				}
					break;

				}

			}

		} catch (RecognitionException re) {
			reportError(re);
			recover(input, re);
		}
		return;
	}

	public final void functioncall() {
		try {
			{
				match(input, DREF, FOLLOW_DREF_in_functioncall157);
				match(input, ID, FOLLOW_ID_in_functioncall159);
				match(input, LPAREN, FOLLOW_LPAREN_in_functioncall161);
				// ( value | )
				int alt10 = 2;
				int LA10_0 = input.LA(1);

				if (((LA10_0 >= TRUE && LA10_0 <= FALSE))
						|| (LA10_0 == ID)) {
					alt10 = 1;
				} else if ((LA10_0 == RPAREN)) {
					alt10 = 2;
				} else {
					NoViableAltException nvae = new NoViableAltException(
							"19:19: ( value | )", 10, 0, input);

					throw nvae;
				}
				switch (alt10) {
				case 1:
				{
					pushFollow(FOLLOW_value_in_functioncall164);
					value();
					_fsp--;

				}
					break;
				case 2:
					// empty argument list
				{

				}
					break;

				}

				match(input, RPAREN, FOLLOW_RPAREN_in_functioncall168);
			}

		} catch (RecognitionException re) {
			reportError(re);
			recover(input, re);
		}
		return;
	}

	public final void fieldreference() {
		try {
			{
				match(input, ID, FOLLOW_ID_in_fieldreference178);
				// ( DREF ID )+
				int cnt11 = 0;
				loop11: do {
					int alt11 = 2;
					int LA11_0 = input.LA(1);

					if ((LA11_0 == DREF)) {
						int LA11_1 = input.LA(2);

						if ((LA11_1 == ID)) {
							int LA11_2 = input.LA(3);

							if ((LA11_2 == EOF || (LA11_2 >= OR && LA11_2 <= AND)
									|| LA11_2 == RPAREN || LA11_2 == DREF)) {
								alt11 = 1;
							}
						}
					}

					switch (alt11) {
					case 1:
					{
						match(input, DREF, FOLLOW_DREF_in_fieldreference181);
						match(input, ID, FOLLOW_ID_in_fieldreference183);
					}
						break;

					default:
						if (cnt11 >= 1)
							break loop11;
						EarlyExitException eee = new EarlyExitException(11,
								input);
						throw eee;
					}
					cnt11++;
				} while (true);

			}

		} catch (RecognitionException re) {
			reportError(re);
			recover(input, re);
		}
		return;
	}

	static final String DFA9_eotS = "\u0006\uffff";

	static final String DFA9_eofS = "\003\uffff\001\005\002\uffff";

	static final String DFA9_minS = "\001\005\001\r\001\005\001\006\002\uffff";

	static final String DFA9_maxS = "\001\005\001\r\001\005\001\r\002\uffff";

	static final String DFA9_acceptS = "\004\uffff\001\002\001\001";

	static final String DFA9_specialS = "\006\uffff}>";

	static final String[] DFA9_transitionS = { "\001\001", "\001\002",
			"\001\003", "\002\005\001\uffff\001\004\001\005\002\uffff\001\002",
			"", "" };

	static final short[] DFA9_eot = DFA.unpackEncodedString(DFA9_eotS);

	static final short[] DFA9_eof = DFA.unpackEncodedString(DFA9_eofS);

	static final char[] DFA9_min = DFA.unpackEncodedStringToUnsignedChars(DFA9_minS);

	static final char[] DFA9_max = DFA.unpackEncodedStringToUnsignedChars(DFA9_maxS);

	static final short[] DFA9_accept = DFA.unpackEncodedString(DFA9_acceptS);

	static final short[] DFA9_special = DFA.unpackEncodedString(DFA9_specialS);

	static final short[][] DFA9_transition;

	protected DFA9 dfa9 = new DFA9(this);

	static {
		int numStates = DFA9_transitionS.length;
		DFA9_transition = new short[numStates][];
		for (int i = 0; i < numStates; i++) {
			DFA9_transition[i] = DFA.unpackEncodedString(DFA9_transitionS[i]);
		}
	}

	class DFA9 extends DFA {

		public DFA9(BaseRecognizer recognizer) {
			this.recognizer = recognizer;
			this.decisionNumber = 9;
			this.eot = DFA9_eot;
			this.eof = DFA9_eof;
			this.min = DFA9_min;
			this.max = DFA9_max;
			this.accept = DFA9_accept;
			this.special = DFA9_special;
			this.transition = DFA9_transition;
		}

		public String getDescription() {
			return "16:1: statexpr : ( fieldreference | ( fieldreference | ID ) ( functioncall )+ );";
		}

	}

	public static final BitSet FOLLOW_quantification_in_sentence12 = new BitSet(
			new long[] { 0x0000000000001B30L });

	public static final BitSet FOLLOW_orexpr_in_sentence16 = new BitSet(
			new long[] { 0x0000000000000002L });

	public static final BitSet FOLLOW_QUANTIFIER_in_quantification27 = new BitSet(
			new long[] { 0x0000000000000020L });

	public static final BitSet FOLLOW_ID_in_quantification29 = new BitSet(
			new long[] { 0x0000000000004000L });

	public static final BitSet FOLLOW_14_in_quantification31 = new BitSet(
			new long[] { 0x0000000000000020L });

	public static final BitSet FOLLOW_ID_in_quantification33 = new BitSet(
			new long[] { 0x0000000000000002L });

	public static final BitSet FOLLOW_andexpr_in_orexpr42 = new BitSet(
			new long[] { 0x0000000000000042L });

	public static final BitSet FOLLOW_OR_in_orexpr45 = new BitSet(
			new long[] { 0x0000000000001B20L });

	public static final BitSet FOLLOW_andexpr_in_orexpr47 = new BitSet(
			new long[] { 0x0000000000000042L });

	public static final BitSet FOLLOW_notexpr_in_andexpr57 = new BitSet(
			new long[] { 0x0000000000000082L });

	public static final BitSet FOLLOW_AND_in_andexpr60 = new BitSet(
			new long[] { 0x0000000000001B20L });

	public static final BitSet FOLLOW_notexpr_in_andexpr62 = new BitSet(
			new long[] { 0x0000000000000082L });

	public static final BitSet FOLLOW_NOT_in_notexpr73 = new BitSet(
			new long[] { 0x0000000000001A20L });

	public static final BitSet FOLLOW_factor_in_notexpr77 = new BitSet(
			new long[] { 0x0000000000000002L });

	public static final BitSet FOLLOW_value_in_factor86 = new BitSet(
			new long[] { 0x0000000000000002L });

	public static final BitSet FOLLOW_statexpr_in_factor90 = new BitSet(
			new long[] { 0x0000000000000002L });

	public static final BitSet FOLLOW_LPAREN_in_factor94 = new BitSet(
			new long[] { 0x0000000000001B20L });

	public static final BitSet FOLLOW_orexpr_in_factor96 = new BitSet(
			new long[] { 0x0000000000000400L });

	public static final BitSet FOLLOW_RPAREN_in_factor98 = new BitSet(
			new long[] { 0x0000000000000002L });

	public static final BitSet FOLLOW_literal_in_value108 = new BitSet(
			new long[] { 0x0000000000000002L });

	public static final BitSet FOLLOW_ID_in_value112 = new BitSet(
			new long[] { 0x0000000000000002L });

	public static final BitSet FOLLOW_set_in_literal0 = new BitSet(
			new long[] { 0x0000000000000002L });

	public static final BitSet FOLLOW_fieldreference_in_statexpr133 = new BitSet(
			new long[] { 0x0000000000000002L });

	public static final BitSet FOLLOW_fieldreference_in_statexpr138 = new BitSet(
			new long[] { 0x0000000000002000L });

	public static final BitSet FOLLOW_ID_in_statexpr142 = new BitSet(
			new long[] { 0x0000000000002000L });

	public static final BitSet FOLLOW_functioncall_in_statexpr146 = new BitSet(
			new long[] { 0x0000000000002002L });

	public static final BitSet FOLLOW_DREF_in_functioncall157 = new BitSet(
			new long[] { 0x0000000000000020L });

	public static final BitSet FOLLOW_ID_in_functioncall159 = new BitSet(
			new long[] { 0x0000000000000200L });

	public static final BitSet FOLLOW_LPAREN_in_functioncall161 = new BitSet(
			new long[] { 0x0000000000001C20L });

	public static final BitSet FOLLOW_value_in_functioncall164 = new BitSet(
			new long[] { 0x0000000000000400L });

	public static final BitSet FOLLOW_RPAREN_in_functioncall168 = new BitSet(
			new long[] { 0x0000000000000002L });

	public static final BitSet FOLLOW_ID_in_fieldreference178 = new BitSet(
			new long[] { 0x0000000000002000L });

	public static final BitSet FOLLOW_DREF_in_fieldreference181 = new BitSet(
			new long[] { 0x0000000000000020L });

	public static final BitSet FOLLOW_ID_in_fieldreference183 = new BitSet(
			new long[] { 0x0000000000002002L });

}
