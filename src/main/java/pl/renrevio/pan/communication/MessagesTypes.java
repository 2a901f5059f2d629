/*
 * Numeric message ids, grouped by direction: received from the server, sent to it, and passed
 * internally from the UI to the game logic.
 */
package pl.renrevio.pan.communication;

public class MessagesTypes
{

	public static interface InputMessage
	{

		public static final int CARD_THROWN = 115;
		public static final int TIME_EXPIRIED = 99;
		public static final int CURRENT_STATE = 123;
		public static final int READY_LOCKED = 93;

		public static final int PLAYERS = 119;
		public static final int PLAYERS_CARDS_NUM = 136;
		public static final int CARD_PACK = 101;
		public static final int TRICKS = 121;
		public static final int BEGINNER = 103;

		public static final int CARD_PACKS = 104;

		public static final int ROUND_END = 114;
		public static final int GAME_END = 94;

		public static final int RESUME_GAME = 96;
		public static final int SYNCH = 95;
		
		public static final int STAT = 131;
		public static final int CONFIG = 122;
		public static final int PLAYER_RETURNED = 200;
		public static final int ESCAPED_PLAYERS = 120;
		public static final int PLAYER_ESCAPED = 98;
		public static final int TIMERS = 100;
		public static final int DRAW_CARDS = 135;
		
		public static final int GAME_SETTINGS = 134;
		
		public static final int START = 129;
		public static final int GAME_TIME = 130;
	}
	
	/**
	 * Output ids repeat the input ids for the same actions, e.g. CARD_THROWN is 115 both ways.
	 */
	public static interface OutputMessage
	{
		public static final int CARD_THROWN = 115;
		public static final int DRAW_CARDS = 135;
		public static final int GAME_SETTINGS = 134;
		public static final int TIME_EXPIRIED = 99;
	}
	
	public static interface InternalMessage
	{
		/**
		 * The offsets place internal ids outside the server ids: 115 + 389 = 504 and CARD_DRAW 135
		 * + 370 = 505, distinct from every input and output id above.
		 */
		public static final int CARD_THROWN = OutputMessage.CARD_THROWN + 389;
		public static final int CARD_DRAW = OutputMessage.DRAW_CARDS + 370;
	}
}
