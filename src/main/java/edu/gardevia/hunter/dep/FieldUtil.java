/*
 * Finds the fields of a parsed class that count as data fields, which are those assigned inside
 * its constructors or inside methods named like setters. Each such method is scanned by an
 * AssignmentFinder visitor, and the names it finds are gathered into one set.
 */
package edu.gardevia.hunter.dep;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.SingleVariableDeclaration;
import org.eclipse.jdt.core.dom.TypeDeclaration;

public class FieldUtil {
	
	public static Set<String> getDataFieldNames(TypeDeclaration type){
		Set<String> fieldNames = new HashSet<String>();
		for(MethodDeclaration method : type.getMethods()){
			// Constructors and setters feed the same collector, while any other method, getters
			// included, adds nothing.
			if(method.isConstructor())
				fieldNames.addAll(getSetterFieldNames(method));
			else if(isSetter(method))
				fieldNames.addAll(getSetterFieldNames(method));
		}

		return fieldNames;
	}
	
	protected static boolean isSetter(MethodDeclaration method){
		String name = method.getName().getIdentifier();
		// An uppercase letter must follow "set", so setName matches but settle and set do not.
		return name.matches("^set[A-Z].*");
	}
	
	protected static boolean isGetter(MethodDeclaration method){
		String name = method.getName().getIdentifier();
		return name.matches("^get[A-Z].*");
	}
	
	
	/**
	 * Collects the field names assigned within the method body.
	 */
	protected static Set<String> getSetterFieldNames(MethodDeclaration method){
		Set<String> fields = new HashSet<String>();
		// Abstract and interface methods have no body, so they yield an empty set.
		if(method.getBody() == null)
			return fields;
		
		Set<String> paramNames = new HashSet<String>();
		List<SingleVariableDeclaration> params = method.parameters();
		for(SingleVariableDeclaration param : params)
			paramNames.add(param.getName().getIdentifier());
		
		method.accept(new AssignmentFinder(fields));
		return fields;
	}

}
