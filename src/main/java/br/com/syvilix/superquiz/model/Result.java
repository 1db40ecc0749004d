/*
 * Holds the numbers of one finished quiz: how many answers were right and wrong, how many
 * questions there were and the points earned; it stores only what its setters are given and
 * derives nothing.
 */
package br.com.syvilix.superquiz.model;

/**
 * Resultado de um quiz: acertos, erros, total de perguntas e pontos
 * 
 */
public class Result {
	private int totalCorrects, totalIncorrects, totalQuestions, points;

	public int getTotalCorrects() {
		return totalCorrects;
	}

	public void setTotalCorrects(int totalCorrects) {
		this.totalCorrects = totalCorrects;
	}

	public void setTotalIncorrects(int totalIncorrects) {
		this.totalIncorrects = totalIncorrects;
	}

	public int getTotalQuestions() {
		return totalQuestions;
	}

	public void setTotalQuestions(int totalQuestions) {
		this.totalQuestions = totalQuestions;
	}

	public int getPoints() {
		return points;
	}

	public void setPoints(int points) {
		this.points = points;
	}
}
