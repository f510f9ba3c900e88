// Stand-in for the Fyber (SponsorPay) ad SDK, an ad service not rebuilt here: a failed currency request.
package com.sponsorpay.publisher.currency;

public class SPCurrencyServerErrorResponse {

    public enum ErrorType {
        ERROR_INVALID_RESPONSE, ERROR_INVALID_RESPONSE_SIGNATURE, ERROR_NO_INTERNET_CONNECTION,
        ERROR_OTHER, SERVER_RETURNED_ERROR
    }

    private final ErrorType errorType;
    private final String errorMessage;

    public SPCurrencyServerErrorResponse(ErrorType errorType, String errorMessage) {
        this.errorType = errorType;
        this.errorMessage = errorMessage;
    }

    public ErrorType getErrorType() {
        return errorType;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
