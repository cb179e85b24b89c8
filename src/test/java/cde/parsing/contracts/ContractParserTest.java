/*
 * Parses contract sources with ContractParser and checks the tree that the compiler reads:
 * package, imports, participants, attributes, operations, coordination rules with their triggers,
 * conditions, actions and failure actions. Code fragments are checked as spans of the source text
 * cut by the offsets the nodes store. The last test checks that syntax and lexical errors come out
 * as ParseExceptions at the right line and column.
 */
package cde.parsing.contracts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import cde.parsing.FilePosition;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

public class ContractParserTest implements ContractParserTreeConstants {
	/**
	 * Holds the source of the last parse so that span can cut code out of it by offset.
	 */
	private String text;

	private ASTSpec parse(String source) throws ParseException {
		text = source;
		ContractParser parser = new ContractParser(new ByteArrayInputStream(source.getBytes(StandardCharsets.UTF_8)));
		// The static currentParser points at this parser only while it runs. The finally clears it
		// even when parsing fails, so no later parse sees a stale parser.
		ContractParser.currentParser = parser;
		try {
			return parser.CompilationUnit();
		} finally {
			ContractParser.currentParser = null;
		}
	}

	private String span(FilePosition from, FilePosition to) {
		return text.substring(from.offset, to.offset);
	}

	/**
	 * Returns the n-th child of the given kind, counted from 1, as the calls below use it (n + 1
	 * for a loop from 0).
	 */
	private SimpleNode child(SimpleNode node, int id, int n) {
		return (SimpleNode) node.jjtGetOneChild(id, n);
	}

	@Test
	public void sampleContractParsesIntoTheTreeTheCompilerReads() throws Exception {
		// The sample is read relative to the working directory, so the test must run from the
		// project root.
		ASTSpec spec = parse(new String(Files.readAllBytes(Paths.get("examples/bank/Overdraft.ctr")), StandardCharsets.UTF_8));
		assertEquals("bank.contracts", spec.myPackage);
		assertEquals("bank.*", spec.myImports[0]);

		ASTContract contract = (ASTContract) child(spec, JJTCONTRACT, 1);
		assertEquals("Overdraft", contract.getName());
		ASTParticipant holder = (ASTParticipant) child(contract, JJTPARTICIPANT, 2);
		assertEquals("holder", holder.getName());
		assertEquals("Customer", holder.getComponentType());
		assertEquals(1, holder.maxMultiplicity);
		assertEquals(8, holder.getPosition().line);

		ASTAttribute attribute = (ASTAttribute) child(contract, JJTATTRIBUTE, 1);
		assertEquals("int", ((SimpleNode) attribute.jjtGetOneChild(JJTTYPE)).getName());
		assertEquals("withdrawals", attribute.getChildId());
		// The attribute's start and end offsets cover the whole declaration, initializer included.
		assertEquals("private int withdrawals = 0;", span(attribute.startCode, attribute.endCode));
		ASTOperation operation = (ASTOperation) child(contract, JJTOPERATION, 1);
		assertEquals("log", operation.getChildId());
		assertEquals("private void log(String text) { System.out.println(\"Overdraft: \" + text); }",
				span(operation.startCode, operation.endCode));

		ASTCoordination limit = (ASTCoordination) child(contract, JJTCOORDINATION, 1);
		assertEquals("limit", limit.getName());
		ASTTrigger request = (ASTTrigger) limit.jjtGetOneChild(JJTTRIGGER);
		assertEquals(1, request.type);
		assertEquals("account", request.getParticipantName());
		assertEquals("withdraw", request.getOperationName());
		assertEquals("amount", ((SimpleNode) request.jjtGetOneChild(JJTID, "parameter")).getName());
		ASTCondition guard = (ASTCondition) limit.jjtGetOneChild(JJTCONDITION, "guard");
		assertEquals("account.getBalance() + holder.getCredit() >= amount", span(guard.startCode, guard.endCode));
		ASTFailureAction failure = (ASTFailureAction) limit.jjtGetOneChild(JJTFAILUREACTION);
		assertEquals("throw new Exception(\"credit exceeded\");", span(failure.codeFrom, failure.codeTo));
		ASTStatement statement = (ASTStatement) failure.jjtGetLastChild(JJTSTATEMENT);
		assertEquals(ASTStatement.THROW, statement.statementType);
		assertEquals("Exception", statement.getChildId());
		// The three actions of limit are checked in source order, each with its type and its block
		// as written.
		int[] types = { 1, 0, 2 };
		String[] code = { "{ log(\"withdrawing \" + amount); }", "{ account._withdraw(amount); }",
				"{ withdrawals++; log(\"withdrawn\"); }" };
		for (int n = 0; n < 3; n++) {
			ASTCoordAction action = (ASTCoordAction) child(limit, JJTCOORDACTION, n + 1);
			assertEquals(types[n], action.getType());
			assertEquals(code[n], span(action.startCode, action.endCode));
		}

		ASTCoordination negative = (ASTCoordination) child(contract, JJTCOORDINATION, 2);
		ASTTrigger state = (ASTTrigger) negative.jjtGetOneChild(JJTTRIGGER);
		assertEquals(0, state.type);
		ASTCondition condition = (ASTCondition) state.jjtGetOneChild(JJTCONDITION);
		assertEquals("(account.getBalance() < 0)", span(condition.startCode, condition.endCode));
		SimpleNode[] named = state.jjtGetChildren(JJTID);
		assertEquals(1, named.length);
		assertEquals("account", named[0].getName());
		assertNull(negative.jjtGetOneChild(JJTCONDITION, "guard"));
		// The condition's direct parent is the trigger, yet the lookup returns the rule, so
		// jjtGetParent with a kind climbs to the nearest ancestor of that kind.
		assertEquals(negative, ((SimpleNode) condition).jjtGetParent(JJTCOORDINATION));
	}

	@Test
	public void requestTriggerTakesAnyParametersAndAnActivationCondition() throws Exception {
		// [0..*] is stored as minimum 0 and maximum -1. The "..." argument list is kept as a
		// parameter id named "...", and the && part becomes the activation condition.
		ASTSpec spec = parse("contract C participants a : A [0..*]; coordination r : "
				+ "when a.op(...) && a.ready() failure return; do { } end");
		ASTContract contract = (ASTContract) child(spec, JJTCONTRACT, 1);
		ASTParticipant a = (ASTParticipant) child(contract, JJTPARTICIPANT, 1);
		assertEquals(0, a.minMultiplicity);
		assertEquals(-1, a.maxMultiplicity);
		ASTCoordination rule = (ASTCoordination) child(contract, JJTCOORDINATION, 1);
		ASTTrigger trigger = (ASTTrigger) rule.jjtGetOneChild(JJTTRIGGER);
		assertEquals("...", ((SimpleNode) trigger.jjtGetOneChild(JJTID, "parameter")).getName());
		ASTCondition activation = (ASTCondition) trigger.jjtGetOneChild(JJTCONDITION, "activation");
		assertEquals("a.ready()", span(activation.startCode, activation.endCode));
		ASTStatement statement = (ASTStatement) ((SimpleNode) rule.jjtGetOneChild(JJTFAILUREACTION)).jjtGetLastChild(JJTSTATEMENT);
		assertEquals(ASTStatement.RETURN, statement.statementType);
	}

	private void assertErrorAt(String source, int line, int column) {
		try {
			parse(source);
			fail("no parse error");
		} catch (ParseException ex) {
			assertEquals(line, ex.currentToken.next.beginLine);
			assertEquals(column, ex.currentToken.next.beginColumn);
		}
	}

	@Test
	public void syntaxAndLexicalErrorsAreParseExceptionsAtTheirPosition() {
		assertErrorAt("contract C\nparticipants\n  a A;\nend", 3, 5);
		// A character that no token begins with also comes out as a ParseException, at the column
		// of the #.
		assertErrorAt("contract C\nparticipants\n  a : A;\n  # b : B;\nend", 4, 3);
		assertErrorAt("contract C\ncoordination r :\n  when a.op(x)\n  do { x++;\nend", 5, 3);
	}
}
