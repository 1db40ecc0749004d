/*
 * App-wide constants: the database name both repositories open, difficulty levels, and theme
 * category codes.
 */
package br.com.syvilix.superquiz.util;

/**
 * Classe de constantes do App
 * 
 */
public class Glb {
	
	public static final String DATABASE_NAME = "super_quiz";
	
	public static final String ID_ADS = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
	
	public static final String TAG_RESULT_FRAGMENT = "resultFragment";
	
	public static final int LEVEL_EASY = 1;
	public static final int LEVEL_NORMAL = 2;
	public static final int LEVEL_HARD = 3;
	
	/**
	 * Category codes read from a theme's stored category and matched in ThemeListAdapter to pick
	 * its image.
	 */
	public static final int CATEGORY_COMICS = 1;
	public static final int CATEGORY_MOVIES = 2;
	public static final int CATEGORY_FOOTBALL = 3;
}
