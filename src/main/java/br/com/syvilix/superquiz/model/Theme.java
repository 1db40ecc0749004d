package br.com.syvilix.superquiz.model;

/**
 * Tema do quiz e a categoria que define a sua imagem
 * 
 */
public class Theme {
	/**
	 * Colunas da tabela THEME na ordem em que RepositoryTheme as lê pelo
	 * índice.
	 */
	public static final String[] COLUMNS = { "ID", "ID_CATEGORY",
			"DESCRIPTION" };

	private int id, category;
	private String description;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getCategory() {
		return category;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
