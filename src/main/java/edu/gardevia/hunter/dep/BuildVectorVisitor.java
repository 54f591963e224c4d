/*
 * For each local variable declaration statement, appends to the caller's builder a space and the
 * printed vector of every public, non-final, non-static field declared in each variable's type;
 * the variable's own type is not vectorised. It needs an AST parsed with bindings resolved, and
 * returning true keeps nested statements visited.
 */
package edu.gardevia.hunter.dep;

import java.util.Iterator;

import org.eclipse.jdt.core.dom.ASTVisitor;
import org.eclipse.jdt.core.dom.ITypeBinding;
import org.eclipse.jdt.core.dom.IVariableBinding;
import org.eclipse.jdt.core.dom.Modifier;
import org.eclipse.jdt.core.dom.VariableDeclarationFragment;
import org.eclipse.jdt.core.dom.VariableDeclarationStatement;

class BuildVectorVisitor extends ASTVisitor {
	private StringBuilder mVec;	
	
	public BuildVectorVisitor(StringBuilder vec) {
		mVec = vec;
	}
	
	@SuppressWarnings("unchecked")
	public boolean visit(VariableDeclarationStatement node) {
		for (Iterator<VariableDeclarationFragment> iter = node.fragments().iterator(); iter.hasNext(); ) {
			VariableDeclarationFragment fragment = iter.next();
			IVariableBinding binding = fragment.resolveBinding();
			ITypeBinding type = binding.getType();
			
			for (IVariableBinding field : type.getDeclaredFields()) {
				
				int modifiers = field.getModifiers();
				if (Modifier.isPublic(modifiers) && !Modifier.isFinal(modifiers) && !Modifier.isStatic(modifiers) ) {
					String typeVec = BindingTypeUtil.getVectorWithBinding(field.getType()); 
					// A field whose type yields an empty vector adds nothing, not even the space.
					if (!typeVec.isEmpty()) {
						mVec.append(' ');
						mVec.append(typeVec);
					}
				}
			}
		}
		return true;
	}
}
