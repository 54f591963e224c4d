/*
 * Turns a feature file, which names a source file and a character range, into a DbItem describing
 * the method found there. generateDbItem parses that range with type bindings and records the
 * method's name, body text, declaring class, static flag, return and parameter types with their
 * vectors and generic flags, and the simple types reachable from the class, return type and
 * parameters. isGeneric decides whether a type involves one of the method's type variables.
 * readMethodDetails renders similar information as text instead.
 */
package edu.gardevia.hunter.dbquery;

import edu.gardevia.hunter.dep.BindingTypeUtil;
import edu.gardevia.hunter.dep.DepUtil;
import edu.gardevia.hunter.dep.VecUtil;
import edu.gardevia.hunter.feature.Feature;
import edu.gardevia.hunter.model.CustomType;
import edu.gardevia.hunter.model.DbItem;
import edu.gardevia.hunter.model.Type;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.jdt.core.dom.ArrayType;
import org.eclipse.jdt.core.dom.ITypeBinding;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.Modifier;
import org.eclipse.jdt.core.dom.ParameterizedType;
import org.eclipse.jdt.core.dom.SingleVariableDeclaration;
import org.eclipse.jdt.core.dom.TypeDeclaration;

public class QueryUtil {

    protected static DbItem generateDbItem(String path) {
        DbItem item = new DbItem();

        try {
            Feature feature = Feature.readFeatureFromFile(path);
            String filePath = feature.getFilePath();
            int start = feature.getStartPos();
            int end = feature.getEndPos();

            MethodDeclaration md = DepUtil
                    .parseMethodWithBinding(filePath, start, end);
            // A range that does not parse to a method yields null, which DbQuery.readFromFiles
            // drops.
            if (md == null) {
                return null;
            }

            String impl = DepUtil.readFileToString(filePath, start, end);
            // The method's type variables feed both isGeneric and the vector builder for the
            // return type and each parameter.
            Set<String> typeVars = VecUtil.getTypeVariables(md);

            item.setPathId(path);
            item.setIndex(10);

            item.setName(md.getName().getIdentifier());

            // resolveBinding returns null when a type cannot be resolved; the NullPointerException
            // that follows is caught below.
            item.setRet(new Type(isGeneric(md.getReturnType2(), typeVars), md
                    .getReturnType2().resolveBinding().getQualifiedName(),
                    null, VecUtil.buildVectorWithUnrolling(
                            md.getReturnType2(), typeVars, filePath)));

            item.setBody(impl);

            // The assert only runs with assertions enabled; otherwise a parent that is not a type
            // declaration makes the cast throw ClassCastException, which is not caught here.
            assert md.getParent() instanceof TypeDeclaration;

            item.setClassName(((TypeDeclaration) md.getParent())
                    .resolveBinding().getQualifiedName());
            item.setStatic(Modifier.isStatic(md.getModifiers()));

            List<Type> params = new ArrayList<>();
            List<SingleVariableDeclaration> paramDecls = md.parameters();
            for (SingleVariableDeclaration param : paramDecls) {
                params.add(new Type(isGeneric(param.getType(), typeVars), param
                        .getType().resolveBinding().getQualifiedName(), param
                        .getName().getIdentifier(), VecUtil
                        .buildVectorWithUnrolling(param.getType(), typeVars,
                                filePath)));
            }
            item.setParams(params);

            // Custom types
            Set<ITypeBinding> simpleTypeBindings = new HashSet<>();
            assert md.getParent() instanceof TypeDeclaration;
            ITypeBinding declaringClass = ((TypeDeclaration) md.getParent())
                    .resolveBinding();
            assert declaringClass != null : "Declaring class is null";
            simpleTypeBindings.addAll(BindingTypeUtil
                    .collectSimpleTypes(declaringClass));
            simpleTypeBindings.addAll(BindingTypeUtil
                    .collectSimpleTypes(md.getReturnType2().resolveBinding()));
            for (SingleVariableDeclaration param : paramDecls) {
                simpleTypeBindings
                        .addAll(BindingTypeUtil.collectSimpleTypes(param
                                .getType().resolveBinding()));
            }
            // Bindings from the class, return type and parameters were merged in the set, so a
            // type appearing in several places becomes one CustomType.
            for (ITypeBinding bind : simpleTypeBindings) {
                item.getCtSet().add(new CustomType(bind));
            }
        } catch (IOException e) {
            System.out.println("IOException on: " + path);
            e.printStackTrace();
        } catch (NullPointerException e) {
            System.out.println("NullPointerException on: " + path);
            e.printStackTrace();
        }
        // Also reached after a caught IOException or NullPointerException, so callers then get a
        // partly filled item holding only the fields set before the failure.
        return item;
    }

    /**
     * @param path feature file path
     * @return text with the path, return type, method name, parameters and body (code)
     */
    @Deprecated
    protected static String readMethodDetails(String path) {
        StringBuilder details = new StringBuilder();

        try {
            Feature feature = Feature.readFeatureFromFile(path);
            String filePath = feature.getFilePath();
            int start = feature.getStartPos();
            int end = feature.getEndPos();

            String impl = DepUtil.readFileToString(filePath, start, end);

            try {
                MethodDeclaration node = DepUtil.parseMethodWithBinding(
                        filePath, start, end);
                // Unlike the outer failures, a range that does not parse to a method returns null
                // rather than text.
                if (node == null) {
                    return null;
                }
                Set<String> typeVars = VecUtil.getTypeVariables(node);

                // Output lines are: the feature path; the return type as flag@type@vector; the
                // method name; the parameter count; one flag@type@name@vector line per parameter;
                // then the method source.
                details.append(path);
                details.append('\n');
                // Parse return type
                org.eclipse.jdt.core.dom.Type retType = node.getReturnType2();
                details.append(isGeneric(retType, typeVars));
                details.append('@');
                details.append(retType.toString());
                details.append('@');
                details.append(VecUtil.buildVectorWithUnrolling(retType,
                        VecUtil.getTypeVariables(node), filePath));
                details.append('\n');

                // Parse method name
                details.append(node.getName().getIdentifier());
                details.append('\n');

                // Parse parameters
                List<SingleVariableDeclaration> params = node.parameters();
                details.append(params.size());
                details.append('\n');
                for (SingleVariableDeclaration param : params) {
                    details.append(isGeneric(param.getType(), typeVars));
                    details.append('@');
                    details.append(param.getType());
                    details.append('@');
                    details.append(param.getName().getIdentifier());
                    details.append('@');
                    details.append(VecUtil.buildVectorWithUnrolling(
                            param.getType(), VecUtil.getTypeVariables(node),
                            filePath));
                    details.append('\n');
                }
            } catch (Exception e) {
                // A parsing failure prints the source and falls through, so the result still ends
                // with the method source after whatever header lines were written.
                System.out.println("Exception on:");
                System.out.println("========== SOURCE BEGIN ==========");
                System.out.println(impl);
                System.out.println("========== SOURCE END ============");
                e.printStackTrace();
            }
            details.append(impl);
        } catch (IOException e) {
            System.out.println("Exception on :" + path);
            e.printStackTrace();
        } catch (NullPointerException e) {
            System.out.println("NullPointerOn: " + path);
            e.printStackTrace();
        }
        return details.toString();
    }

    /**
     * Walks the type tree: a simple name is generic when it is one of typeVars, a wildcard always
     * is, arrays defer to their element type, and parameterized types to their base and each
     * argument. For typeVars {T}, List<T> is true through its argument, T[] is true, and int or
     * String is false. Any other kind of type, such as a qualified name, returns false.
     */
    protected static boolean isGeneric(org.eclipse.jdt.core.dom.Type type, Set<String> typeVars) {
        if (type.isPrimitiveType()) {
            return false;
        } else if (type.isSimpleType()) {
            return typeVars.contains(type.toString());
        } else if (type.isWildcardType()) {
            return true;
        } else if (type.isArrayType()) {
            org.eclipse.jdt.core.dom.Type elem = ((ArrayType) type).getElementType();
            return isGeneric(elem, typeVars);
        } else if (type.isParameterizedType()) {
            org.eclipse.jdt.core.dom.Type container = ((ParameterizedType) type).getType();
            if (isGeneric(container, typeVars))
                return true;
            List<org.eclipse.jdt.core.dom.Type> args = ((ParameterizedType) type).typeArguments();
            for (org.eclipse.jdt.core.dom.Type t : args) {
                if (isGeneric(t, typeVars))
                    return true;
            }
            return false;
        }

        return false;
    }

}
