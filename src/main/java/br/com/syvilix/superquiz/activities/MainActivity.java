package br.com.syvilix.superquiz.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import br.com.syvilix.superquiz.R;
import br.com.syvilix.superquiz.fragments.LevelFragment;
import br.com.syvilix.superquiz.fragments.MainMenuFragment;
import br.com.syvilix.superquiz.fragments.ResultFragment;
import br.com.syvilix.superquiz.fragments.ThemeFragment;
import br.com.syvilix.superquiz.sql.RepositoryScript;
import br.com.syvilix.superquiz.util.Glb;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.request.GameRequest;
import com.google.example.games.basegameutils.BaseGameActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Hosts every game screen as a fragment in fragment_container and listens for the menu, theme and
 * level fragments. Score and achievements stay in mOutbox until a push, which reaches Play Games
 * only when signed in.
 */
public class MainActivity extends BaseGameActivity implements
		MainMenuFragment.Listener, ThemeFragment.Listener,
		LevelFragment.Listener {

	private MainMenuFragment mainMenuFragment;
	private ThemeFragment themeFragment;
	private LevelFragment levelFragment;

	// fragment responsável pelo menu principal
	public MainMenuFragment getMainMenuFragment() {
		return mainMenuFragment;
	}

	// fragment responsável pela tela com os temas
	@Override
	public ThemeFragment getThemeFragment() {
		return themeFragment;
	}

	// fragment responsável pela tela para a escolhas dos níveis
	@Override
	public LevelFragment getLevelFragment() {
		return levelFragment;
	}

	// tag usada para o sistema de logs
	private static final String TAG = "Super Quiz";

	// Request code que será usado para iniciar uma nova activity para obter
	// mais informações, por exemplo, a lista de conquistas do usuário. Este é
	// um request code abitrário.
	final int RC_RESOLVE = 5000, RC_UNUSED = 5001;

	// inicializando o objeto responsável pelos sistema de conquistas e placar
	AccomplishmentsOutbox mOutbox = new AccomplishmentsOutbox();

	// String de saudação personalizada após login bem sucedido do usuário
	String mGreeting = "";

	// chamado ao iniciar a activity
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// alterando a linguagem default se a linguagem do dispositivo não for
		// pt_BR
		if (!Locale.getDefault().toString().equals("pt_BR"))
			Locale.setDefault(Locale.US);
		// gravando as perguntas na base de dados local
		new RepositoryScript(this);
		// Starts with the signed-out greeting. onSignInSucceeded replaces it with the player's
		// name through setGreeting.
		mGreeting = getApplicationContext().getString(R.string.hello_user,
				getApplicationContext().getString(R.string.signed_out_greeting));
		// The layout must be set before the fragment transaction below, because the transaction
		// needs R.id.fragment_container to exist.
		setContentView(R.layout.activity_main);
		// cada tela do jogo terá um Fragment específico
		mainMenuFragment = new MainMenuFragment();
		themeFragment = new ThemeFragment();
		levelFragment = new LevelFragment();
		// será a activity responsável por ouvir os eventos lançados na
		// aplicação
		mainMenuFragment.setListener(this);
		themeFragment.setListener(this);
		levelFragment.setListener(this);
		// iniciando o sistema de autenticação do Google com máximo de uma
		// tentativa
		getGameHelper().setMaxAutoSignInAttempts(1);
		// iniciando o Fragment responsável pelo menu principal; recriada a
		// activity (ex.: rotação), o menu e a pilha já foram restaurados
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.fragment_container, mainMenuFragment).commit();
		}
		// a view do menu é criada de novo quando ele volta da pilha, então a
		// saudação e as barras são aplicadas outra vez
		getSupportFragmentManager().addOnBackStackChangedListener(
				new FragmentManager.OnBackStackChangedListener() {
					@Override
					public void onBackStackChanged() {
						updateUi();
					}
				});

		// iniciando o outbox (que é carregado/guardado localmente)
		mOutbox.loadLocal(this);
	}

	// os fragments restaurados pelo sistema são instâncias novas, sem o
	// Listener que onCreate dá aos seus
	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
		if (fragment instanceof MainMenuFragment) {
			((MainMenuFragment) fragment).setListener(this);
		} else if (fragment instanceof ThemeFragment) {
			((ThemeFragment) fragment).setListener(this);
		} else if (fragment instanceof LevelFragment) {
			((LevelFragment) fragment).setListener(this);
		}
	}

	// responsável por mudar os fragments na interface (tela)
	@Override
	public void switchToFragment(Fragment newFrag) {
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		transaction.replace(R.id.fragment_container, newFrag);
		// Only a ResultFragment gets a back-stack name. onBackPressed checks this exact name to
		// tell that the result screen is on top.
		transaction.addToBackStack(newFrag instanceof ResultFragment ? Glb.TAG_RESULT_FRAGMENT
				: null);
		transaction.commit();
	}

	// sobrescrita do método onBackPressed
	@Override
	public void onBackPressed() {
		// The back stack holds only screens pushed by switchToFragment. The main menu is added
		// without addToBackStack, so a count of 0 means the menu is showing.
		int fragments = getSupportFragmentManager().getBackStackEntryCount();
		if (fragments > 0) {
			String nameFragment = getSupportFragmentManager()
					.getBackStackEntryAt(fragments - 1).getName();
			// verificando se o usuário está na tela com o resultado do quiz
			if (nameFragment != null && nameFragment.equals(Glb.TAG_RESULT_FRAGMENT)) {
				// Pops once per entry, so back from the result screen returns to the main menu.
				// For example, menu, theme, level, result gives 3 entries and 3 pops.
				for (int i = 0; i < fragments; i++) {
					// limpando a pilha com todos os fragments anteriores
					getSupportFragmentManager().popBackStack();
				}
				return;
			}
			getSupportFragmentManager().popBackStack();
		} else {
			// With an empty stack the default handling runs. updateUi then reapplies the greeting
			// and the sign-in bar state.
			super.onBackPressed();
			updateUi();
		}
	}

	// responsável por atualizar a interface ao iniciar a activity
	@Override
	public void onStart() {
		super.onStart();
		updateUi();
	}

	// responsável por alterar o mensagem lançado na interface
	public void setGreeting(String greeting) {
		mGreeting = greeting;
		updateUi();
	}

	// responsável por alterar os elementos da interface
	void updateUi() {
		// apresentando a mensagem em tela
		TextView hello = (TextView) findViewById(R.id.hello);
		if (hello != null) {
			hello.setText(mGreeting);
		}

		// atualizando estado de exibição das barras (se de login ou logout)
		View signInBar = findViewById(R.id.sign_in_bar);
		View signOutBar = findViewById(R.id.sign_out_bar);
		if (signInBar != null) {
			// mShowSignIn is the state that survives: onStart and setGreeting both redraw the bars
			// from it.
			signInBar.setVisibility(mShowSignIn ? View.VISIBLE : View.GONE);
		}
		if (signOutBar != null) {
			signOutBar.setVisibility(mShowSignIn ? View.GONE : View.VISIBLE);
		}
	}

	// booleano que define a visibilidade da barra de login (quando não está
	// logado)
	boolean mShowSignIn = true;

	// caso seja solicitado, são mostradas todas as conquistas do usuário
	@Override
	public void onShowAchievementsRequested() {
		if (isSignedIn()) {
			startActivityForResult(
					Games.Achievements.getAchievementsIntent(getApiClient()),
					RC_UNUSED);
		} else {
			showAlert(getString(R.string.achievements_not_available));
		}
	}

	// caso seja solicitado, as primeiras colocações do leaderboard são
	// mostradas ao usuário
	@Override
	public void onShowLeaderboardsRequested() {
		if (isSignedIn()) {
			startActivityForResult(Games.Leaderboards.getLeaderboardIntent(
					getApiClient(), getString(R.string.rank)), RC_UNUSED);
		} else {
			showAlert(getString(R.string.leaderboards_not_available));
		}
	}

	// chamado no evento de clique do botão de login
	@Override
	public void onSignInButtonClicked() {
		// iniciar o fluxo de autenticação (sign-in) solicitado pelo usuário
		beginUserInitiatedSignIn();
	}

	// chamado caso o usuário tenha clicado no botão de logout
	@Override
	public void onSignOutButtonClicked() {
		// sair e voltar à barra de login e à saudação de quem não está logado
		signOut();
		mShowSignIn = true;
		setGreeting(getString(R.string.hello_user,
				getString(R.string.signed_out_greeting)));
	}

	// chamado quando o usuário obtém uma pontuação no quiz
	@Override
	public void onEnteredScore(long points, long correctsInRow) {
		// adicionando os pontos recebidos
		long finalScore = mOutbox.mScore + points;

		// Agora, vamos verificar se o usuário conquistou alguma conquista com a
		// iteração de resposta com o quiz e atualizá-la caso possível
		checkForAchievements(correctsInRow, finalScore);

		// Atualizar as colocações do placar (ranking)
		updateLeaderboards(finalScore);

		// Publicar as atualizações/conquistas (pontos e achievements) no
		// servidor
		pushAccomplishments();
	}

	// Atualiza a pontuação guardada no outbox com a pontuação final
	void updateLeaderboards(long finalScore) {
		// This only records the total in the outbox. pushAccomplishments does the leaderboard
		// submit, so it must run after this.
		mOutbox.mScore = finalScore;
	}

	// Método respnsável por mostrar a barra de entrar
	private void showSignInBar() {
		View signInBar = findViewById(R.id.sign_in_bar);
		View signOutBar = findViewById(R.id.sign_out_bar);
		if (signInBar != null) {
			signInBar.setVisibility(View.VISIBLE);
		}
		if (signOutBar != null) {
			signOutBar.setVisibility(View.GONE);
		}
	}

	// Método respnsável por mostrar a barra de sair
	private void showSignOutBar() {
		View signInBar = findViewById(R.id.sign_in_bar);
		View signOutBar = findViewById(R.id.sign_out_bar);
		if (signInBar != null) {
			signInBar.setVisibility(View.GONE);
		}
		if (signOutBar != null) {
			signOutBar.setVisibility(View.VISIBLE);
		}
	}

	// chamado sempre que houver falhas na autenticação
	@Override
	public void onSignInFailed() {
		// Autenticação automática falhou, não há problemas. Mostrar o login
		// button para que o usuário possa iniciar o process de login
		showSignInBar();
		// Kept in step with the bar just shown, so a later updateUi does not flip it back.
		mShowSignIn = true;
	}

	// chamado caso o usuário conseguiu logar com sucesso
	@Override
	public void onSignInSucceeded() {
		// mostrar a barra de logout
		showSignOutBar();
		// Set before setGreeting below, because setGreeting calls updateUi, which reads this flag.
		mShowSignIn = false;

		// Quando o usuário é logado, o resultados/conquistas alcançadas
		// anteriormente serão enviados para a nuvem.

		Player p = Games.Players.getCurrentPlayer(getApiClient());
		// pegando o nome de jogador
		String displayName;
		// The current player can be null right after connecting. "???" keeps the greeting from
		// failing.
		if (p == null) {
			Log.w(TAG, "mGamesClient.getCurrentPlayer() is NULL!");
			displayName = "???";
		} else {
			displayName = p.getDisplayName();
		}

		// só enviar se o outbox não estiver vazio
		if (!mOutbox.isEmpty()) {
			// Sends results earned while signed out, which were saved by pushAccomplishments in
			// its signed-out branch.
			pushAccomplishments();
			Toast.makeText(this, getString(R.string.your_progress_will_be_uploaded), Toast.LENGTH_LONG).show();
		}

		setGreeting(getApplicationContext().getString(R.string.hello_user, displayName));

		// pegar os convites
		ArrayList<GameRequest> requests = getGameHelper().getRequests();
		if (requests != null) {
			Log.d(TAG, "===========\nReqests count " + requests.size());
		} else {
			Log.d(TAG, "===========\nReqests are null");
		}
		// Requests are only logged here. Clearing them means they are not seen again on the next
		// sign-in.
		getGameHelper().clearRequests();
	}

	// Verifica se as conquistas do usuário foram alcançadas ao alcançar os
	// pontos necessários
	void checkForAchievements(long netQuestionsCorrectInRow, long finalScore) {

		// verificar se o usuário está sendo curioso (10 ou mais pontos):
		if (finalScore >= 10) {
			mOutbox.mCuriosAchievement = true;
		}
		if (finalScore >= 20) {
			mOutbox.mYouKnowFewAchievement = true;
		}
		if (finalScore >= 30) {
			mOutbox.mYouKnowSomethingAchievement = true;
		}
		if (finalScore >= 50) {
			mOutbox.mYouGoodAchievement = true;
		}
		if (finalScore >= 100) {
			mOutbox.mYouTakingSeriouslyAchievement = true;
		}
		if (finalScore >= 200) {
			mOutbox.mDevelopedGameAchievement = true;
		}
	}

	// Envia a pontuação e as conquistas do usuário logado no Google para o
	// Play Games; sem login, apenas salva localmente
	void pushAccomplishments() {
		// Without a connection the outbox is only persisted, so onSignInSucceeded can send it
		// later.
		if (!isSignedIn()) {
			// Se o usuário não está logado, salvar a pontuação no banco de dados
			// localmente
			mOutbox.saveLocal(this);
		} else {
			// atualizando as conquistas com GPGS (Google Play Games Service)
			if (mOutbox.mCuriosAchievement) {
				Games.Achievements.unlock(getApiClient(),
						getString(R.string.achievement_curios));
				// The flag is cleared once unlock is issued, so the next push does not send it
				// again.
				mOutbox.mCuriosAchievement = false;
			}
			if (mOutbox.mYouKnowFewAchievement) {
				Games.Achievements.unlock(getApiClient(),
						getString(R.string.achievement_you_know_few));
				mOutbox.mYouKnowFewAchievement = false;
			}
			if (mOutbox.mYouKnowSomethingAchievement) {
				Games.Achievements.unlock(getApiClient(),
						getString(R.string.achievement_you_know_something));
				mOutbox.mYouKnowSomethingAchievement = false;
			}
			if (mOutbox.mYouGoodAchievement) {
				Games.Achievements.unlock(getApiClient(),
						getString(R.string.achievement_you_good));
				mOutbox.mYouGoodAchievement = false;
			}
			if (mOutbox.mYouTakingSeriouslyAchievement) {
				Games.Achievements.unlock(getApiClient(),
						getString(R.string.achievement_you_taking_seriously));
			}
			if (mOutbox.mDevelopedGameAchievement) {
				Games.Achievements.unlock(getApiClient(),
						getString(R.string.achievement_developed_game));
			}
			// A negative score (the initial -1) means there is nothing to submit.
			if (mOutbox.mScore >= 0) {
				Games.Leaderboards.submitScoreImmediate(getApiClient(),
						getString(R.string.rank), mOutbox.mScore);
			}
			// Saved after pushing so that the cleared flags are also stored.
			mOutbox.saveLocal(this);
		}
	}

	/**
	 * Classe que define quais conquistas devem ser alcançadas pelo usuário. Ele
	 * é carregado e salvo localmente.
	 */
	class AccomplishmentsOutbox implements Serializable {

		/**
		 * Fixed so that the serialized form stays compatible when fields change.
		 */
		private static final long serialVersionUID = 2585509473428956676L;
		boolean mCuriosAchievement = false;
		boolean mYouKnowSomethingAchievement = false;
		boolean mYouGoodAchievement = false;
		boolean mYouKnowFewAchievement = false;
		boolean mYouTakingSeriouslyAchievement = false;
		boolean mDevelopedGameAchievement = false;
		/**
		 * -1 marks "no score yet". isEmpty treats any negative value as nothing to send.
		 */
		long mScore = -1;

		// Verifica se não há pontos ou conquistas, indicando se há ou não algo
		// para enviar para os servidors do Google
		boolean isEmpty() {
			// True only when no achievement flag is set and the score is negative.
			return !mCuriosAchievement && !mYouKnowSomethingAchievement
					&& !mYouGoodAchievement && !mYouKnowFewAchievement
					&& !mYouTakingSeriouslyAchievement
					&& !mDevelopedGameAchievement && mScore < 0;
		}

		// Método responsável por salvar localmente as conquistas e pontuação
		public void saveLocal(Context ctx) {

			// guardar as conquistas/pontuação localmente
			// criar o SharedPreferences para salvar
			SharedPreferences prefs = getSharedPreferences("prefs", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit(); // Pegando o objeto editor
			editor.putLong("score", MainActivity.this.mOutbox.mScore);
			// These keys must match the ones loadLocal reads. Renaming one on either side loses
			// the stored value. The values come from the activity's mOutbox.
			editor.putBoolean("curios",
					MainActivity.this.mOutbox.mCuriosAchievement);
			editor.putBoolean("developedGame",
					MainActivity.this.mOutbox.mDevelopedGameAchievement);
			editor.putBoolean("youGood",
					MainActivity.this.mOutbox.mYouGoodAchievement);
			editor.putBoolean("youKnowFew",
					MainActivity.this.mOutbox.mYouKnowFewAchievement);
			editor.putBoolean("something",
					MainActivity.this.mOutbox.mYouKnowSomethingAchievement);
			editor.putBoolean("takingSeriously",
					MainActivity.this.mOutbox.mYouTakingSeriouslyAchievement);
			// commit writes synchronously and returns whether the write succeeded. The result is
			// not checked here.
			editor.commit(); // salvando as alteraçõe
		}

		// carregar o outbox/ pontuação e conquistas do banco de dados local
		// deste aplicação
		public void loadLocal(Context ctx) {

			// carregar as conquistas/pontuação guardadas localmente
			// (SharedPreferences)
			SharedPreferences prefs = getSharedPreferences("prefs", Context.MODE_PRIVATE);
			// When nothing is stored this reads 0, not the -1 field default. After a load,
			// isEmpty() is therefore false, because a score of 0 counts as something to send.
			MainActivity.this.mOutbox.mScore = prefs.getLong("score", 0);
			MainActivity.this.mOutbox.mCuriosAchievement = prefs.getBoolean(
					"curios", false);
			MainActivity.this.mOutbox.mDevelopedGameAchievement = prefs.getBoolean(
					"developedGame", false);
			MainActivity.this.mOutbox.mYouGoodAchievement = prefs.getBoolean(
					"youGood", false);
			MainActivity.this.mOutbox.mYouKnowFewAchievement = prefs.getBoolean(
					"youKnowFew", false);
			MainActivity.this.mOutbox.mYouKnowSomethingAchievement = prefs
					.getBoolean("something", false);
			MainActivity.this.mOutbox.mYouTakingSeriouslyAchievement = prefs
					.getBoolean("takingSeriously", false);

		}
	}
}
