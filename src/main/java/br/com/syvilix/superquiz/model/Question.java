package br.com.syvilix.superquiz.model;

import java.util.List;

/**
 * Pergunta do quiz, com suas cinco opções e a resposta escolhida pelo
 * usuário
 * 
 */
public class Question {
	/**
	 * Colunas da tabela QUESTION na ordem em que RepositoryQuestion as lê
	 * pelo índice.
	 */
	public static final String[] COLUMNS = { "ID", "ID_THEME", "ID_LEVEL",
			"QUESTION", "OPTION1", "OPTION2", "OPTION3", "OPTION4", "OPTION5",
			"ANSWER", "ANSWERED" };

	private int id, theme, level, answer, number;
	// 0 enquanto o usuário não escolheu uma opção (1 a 5)
	private int userAnswer;
	private String question;
	private List<String> listOptions;
	private boolean answered;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setTheme(int theme) {
		this.theme = theme;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public List<String> getListOptions() {
		return listOptions;
	}

	public void setListOptions(List<String> listOptions) {
		this.listOptions = listOptions;
	}

	public int getAnswer() {
		return answer;
	}

	public void setAnswer(int answer) {
		this.answer = answer;
	}

	public int getUserAnswer() {
		return userAnswer;
	}

	public void setUserAnswer(int userAnswer) {
		this.userAnswer = userAnswer;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public boolean isAnswered() {
		return answered;
	}

	public void setIsAnswered(boolean answered) {
		this.answered = answered;
	}
}
