package br.com.syvilix.superquiz.util;

/**
 * Classe de métodos utilitários do App
 * 
 */
public class Utl {
	
	/**
	 * Verifica se uma string é NULL ou vazia
	 * 
	 * @param desc
	 * @return
	 */
	public static boolean isEmpty(String desc){
		// Whitespace-only input such as "  " also counts as empty.
		if (desc == null || desc.trim().equals("")){
			return true;
		}
		return false;
	}
}
