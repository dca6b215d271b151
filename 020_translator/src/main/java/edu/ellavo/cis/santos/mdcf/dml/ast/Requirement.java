package edu.ellavo.cis.santos.mdcf.dml.ast;

import java.util.List;

/** A requirement: its name and members. */
public class Requirement extends AstNode {

	public String name;
	public List<Member> members;

	public Requirement(String name, List<Member> members) {
		this.name = name;
		this.members = members;
	}

}
