/*
 * Gathers, into a set owned by the caller, the qualified names of types a compilation unit depends
 * on. These are declared variable types plus the declaring and receiver types of called methods.
 * Built-in names are dropped once the whole unit has been visited.
 */
package edu.gardevia.hunter.dep;

import java.util.Iterator;
import java.util.Set;

import org.eclipse.jdt.core.dom.ASTVisitor;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jdt.core.dom.IMethodBinding;
import org.eclipse.jdt.core.dom.IVariableBinding;
import org.eclipse.jdt.core.dom.MethodInvocation;
import org.eclipse.jdt.core.dom.VariableDeclarationFragment;

class TypeFinderVisitor extends ASTVisitor {
	
	private Set<String> mUnknownTypes;

	public TypeFinderVisitor(Set<String> unknownTypes) {
		mUnknownTypes = unknownTypes;
	}

	public boolean visit(VariableDeclarationFragment fragment) {
		IVariableBinding binding = fragment.resolveBinding();
		// Unresolved bindings are skipped, so types the parser cannot resolve are not recorded.
		if (binding != null) {
			mUnknownTypes.addAll(DepUtil.getTypesFromBinding(binding.getType()));
		}
		return true;
	}

	public boolean visit(MethodInvocation node) {
		IMethodBinding binding = node.resolveMethodBinding();
		if (binding != null) {
			String type = binding.getDeclaringClass().getQualifiedName();
			mUnknownTypes.add(type);
			if (binding.getDeclaredReceiverType() != null) {
				String receiver = binding.getDeclaredReceiverType().getQualifiedName();
				mUnknownTypes.add(receiver);
			}
		}
		return true;
	}

	public void endVisit(CompilationUnit cu) {
		// Removes through the iterator so the set can be changed while it is walked.
		Iterator<String> i = mUnknownTypes.iterator();
		while (i.hasNext()) {
			if (DependencyResolver.isBuiltinType(i.next())) {
				i.remove();
			}
		}
	}
}
