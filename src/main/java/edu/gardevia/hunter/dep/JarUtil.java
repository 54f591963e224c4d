/*
 * Packs a set of file paths into a jar under a target directory. createJarByPath turns the paths
 * into File objects and hands them to createJar, which writes one entry per existing regular file
 * and names each entry relative to a source root.
 */
package edu.gardevia.hunter.dep;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

public class JarUtil {

	public static int BUFFER_SIZE = 8192;
	
	protected static void createJar(File archiveFile, String src, 
			File[] tobeJared) throws IOException {
		byte buffer[] = new byte[BUFFER_SIZE];

		try (JarOutputStream out
				= new JarOutputStream(new FileOutputStream(archiveFile))) {

			for (int i = 0; i < tobeJared.length; ++i) {
				if (tobeJared[i] != null 
						&& tobeJared[i].exists() 
						&& !tobeJared[i].isDirectory()) { // Just in case...
					String path = tobeJared[i].getPath();
					if(path.startsWith(src))
						path = path.substring(src.length() + 1);

					JarEntry jarAdd = new JarEntry(path);

					jarAdd.setTime(tobeJared[i].lastModified());

					out.putNextEntry(jarAdd);

	                // Write file to archive
	                try (FileInputStream in = new FileInputStream(tobeJared[i])) {
						while (true) {
							int nRead = in.read(buffer, 0, buffer.length);
							// read returns -1 at end of file, which ends the copy loop.
							if (nRead <= 0)
								break;
							out.write(buffer, 0, nRead);
						}
					}

					System.out.print(tobeJared[i].getPath());
					System.out.println(" is jared");
				}
			}
		}
	}

	public static void createJarByPath(String jarName, String jarPath, 
			String src, Set<String> tobeJared){
		System.out.println(tobeJared.size() + " files to be jared." );
		try{
			// Creates the output directory first, since FileOutputStream does not create missing
			// parent directories.
			new File(jarPath).mkdirs();
			File jar = new File(jarPath + "/" + jarName);

			int num = tobeJared.size();
			File[] files = new File[num];
			int index = 0;
			for(String path : tobeJared){
				files[index] = new File(path);
				index ++;
			}

			createJar(jar, src, files);
		}catch(Exception e){
			System.out.println("Exception on: " + jarPath + "/" + jarName);
			System.out.println("Files to be jared: " + tobeJared);
			e.printStackTrace();
		}
	}
}
