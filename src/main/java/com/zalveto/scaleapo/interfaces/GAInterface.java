package com.zalveto.scaleapo.interfaces;

public interface GAInterface {
	
	/***
	 * Метод для поддержки гугл аналитики
	 * В каждом потомке (активити или фрагменте, должна быть возможность отправки сообщения в GA
	 */
	void sendScreenName();
	
}
