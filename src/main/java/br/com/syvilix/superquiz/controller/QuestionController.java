package br.com.syvilix.superquiz.controller;

import android.content.ContentValues;

import br.com.syvilix.superquiz.model.Question;
import br.com.syvilix.superquiz.model.Result;
import br.com.syvilix.superquiz.sql.RepositoryQuestion;
import br.com.syvilix.superquiz.util.Glb;

import java.util.Collections;
import java.util.List;

// Classe responsável por controlar operações relacionadas às perguntas
public class QuestionController {

	// Método respnsável por checar todas as questões e retorna com o resultado
	// de acertos e pontos
	public Result getResult(List<Question> questions, RepositoryQuestion db) {
		// A correct answer always counts, but it earns points only the first time. The question is
		// then marked answered in memory and in the database. Points are the level (1, 2 or 3),
		// and other levels give 0. For example, fresh level 2 and level 3 hits plus an already
		// answered level 1 hit give 3 correct and 5 points.
		Result result = new Result();
		int corrects = 0, incorrects = 0, points = 0;
		ContentValues values = new ContentValues();

		// loop para checar as questões
		for (Question question : questions) {
			// verificando se a resposta do usuário é igual a resposta da
			// questão
			if (question.getAnswer() == question.getUserAnswer()) {
				corrects++;

				// de acordo com o nível da pergunta o custo da pergunta mudará
				if (!question.isAnswered()) {
					// atualizando para respondida e atualizando na base de
					// dados
					question.setIsAnswered(true);
					// The same ContentValues is reused. Each put overwrites id and answered, so
					// every update carries only the current question.
					values.put("id", question.getId());
					values.put("answered", 1);
					db.update(values);

					// verificar qual o nível da pergunta
					// referência dos níveis
					// 1 = Fácil
					// 2 = Médio
					// 3 = Difícil
					switch (question.getLevel()) {
					case Glb.LEVEL_EASY:
						points++;
						break;
					case Glb.LEVEL_NORMAL:
						points += 2;
						break;
					case Glb.LEVEL_HARD:
						points += 3;
						break;
					}
				}
			} else {
				incorrects++;
			}
		}
		result.setTotalCorrects(corrects);
		result.setTotalIncorrects(incorrects);
		result.setPoints(points);
		result.setTotalQuestions(questions.size());

		return result;
	}

	// Método responsável por embaralhar as perguntas e retornar um sublist com
	// a quantidade de perguntas
	public List<Question> sortQuestions(List<Question> questions, int qtd) {
		// embaralhando a lista de perguntas
		Collections.shuffle(questions);

		// retornar a subList baseado na quantidade
		return questions.subList(0, qtd);
	}

	// Método responsável por numerar as questões
	public void numberQuestions(List<Question> questions) {
		// Numbers start at 1 in list order. For example, a list of 3 gets 1, 2, 3.
		for (int i = 0; i < questions.size(); i++) {
			questions.get(i).setNumber(i + 1);
		}
	}
}
