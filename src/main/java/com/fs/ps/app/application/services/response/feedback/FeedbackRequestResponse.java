/*
 * Returns feedback request data from the service using the domain request info fields, and Jackson
 * leaves out null fields when writing JSON.
 */
package com.fs.ps.app.application.services.response.feedback;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fs.ps.app.domain.model.feedback.FeedbackRequestModel;

import lombok.NoArgsConstructor;
import lombok.ToString;
import lombok.experimental.SuperBuilder;

@ToString
@JsonInclude(JsonInclude.Include.NON_NULL)
@SuperBuilder(toBuilder = true)
@NoArgsConstructor
public class FeedbackRequestResponse extends FeedbackRequestModel.FeedbackRequestInfo {
}
