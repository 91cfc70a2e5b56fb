package com.miderex.vertojoint;

public class ServerParams{
	private static final String HOME="http://192.168.1.153:8888";
	private static final String OFFICE="http://169.254.123.25:8888";
	private static final String REMOTE="http://api.example";
	/**
	 * Read once, when the class is first initialized, from the system property "pali.base.url",
	 * falling back to REMOTE; the property must be set before any request class touches
	 * ServerParams, or later changes go unseen.
	 */
	public static final String BASE_URL=System.getProperty("pali.base.url", REMOTE);
	
	public static final String SIGN_UP="/signup";
	public static final String GET_MY_REQUESTS="/getMyRequests";
	public static final String GET_SUGGESTIONS="/getSuggestions";
	public static final String ADD_REQUEST="/addRequest";
	public static final String CONNECT_TO_SUGGESTION="/connectToSuggestion";
	public static final String RESPONSE_TO_CONNECTION="/responseToConnection";
	public static final String CLOSED_DEAL="/closedDeal";
	public static final String ADD_MESSAGE="/addMessage";
	public static final String GET_MESSAGES="/getMessages";
	public static final String GET_SUGGESTIONS_FOR_REQUEST="/getSuggestionsFor";
	public static final String REMOVE_OLD_REQUESTS="/removeOldRequests";
	public static final String GET_DEALERS_REQUEST="/getDealersRequest";
	public static final String GET_UNREAD_MESSAGES_AMOUNT="/getUnreadMessagesAmount";
	public static final String ON_CHAT_OPEN="/onChatOpen";
	public static final String GET_CHATS="/getChats";
	public static final String REMOVE_MY_REQUEST="/removeMyRequest";
	public static final String UPDATE_EXCHANGES_RATES="/updateExchangesRates";
	public static final String ADD_NEW_CHANGE="/addNewChange";
	public static final String CONNECT_TO_CHANGE="/connectToChange";
	public static final String EXECUTE_REQUEST_REMINDER_TASK="/executeRequestReminderTask";
	
	/**
	 * These two entries are static page paths under /change/admin, not action endpoints like the
	 * rest.
	 */
	public static final String CHANGE_SIGN_IP_PAGE="/change/admin/index.html";
	public static final String SAVED_CHANGE="/change/admin/saved.html";
	public static final String CHANGE_SIGN_UP="/signinChange";
	public static final String CHANGE_ADMIN_LOGIN="/adminLogin";
	public static final String CHANGE_ADMIN_LOGGED="/adminLogged";
	public static final String CHANGE_UPDATE_RATES="/updateChange";
	public static final String CHANGE_DELETE_RATES="/deleteChange";
	public static final String CHANGE_GET_STATUS="/getChangeData";
	public static final String CHANGE_GET_RATES="/getChangeRate";
	
	/**
	 * This is a parameter key, not a path, so it has no leading slash and must not be appended to
	 * BASE_URL.
	 */
	public static final String PARAM_REQUEST_ID="requestId";
}
