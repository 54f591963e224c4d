/*
 * Walks assignment nodes and adds to the caller's set each piece of an assignment's printed text,
 * split first on '=' and then on '.', with any surrounding spaces kept. Returning true lets nested
 * assignments be visited too.
 */
package edu.gardevia.hunter.dep;

import java.util.Set;

import org.eclipse.jdt.core.dom.ASTVisitor;
import org.eclipse.jdt.core.dom.Assignment;

// Obtain all symbols appeared in the assignment statements.
class AssignmentFinder extends ASTVisitor {
	private Set<String> mFields;
	
	public AssignmentFinder(Set<String> fields) {
		mFields = fields;
	}

	@Override
	public boolean visit(Assignment asgn) {
        String[] tokens = asgn.toString().split("=");
        for (String token : tokens) {
        	String[] tkns = token.split("\\.");
        	for (String tkn : tkns)
        		mFields.add(tkn);
        }
		return true;
	}
}
