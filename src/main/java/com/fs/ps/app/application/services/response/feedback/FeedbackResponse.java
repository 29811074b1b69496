/*
 * Returns feedback data from the service using the domain feedback info fields, built through a
 * Lombok builder.
 */
package com.fs.ps.app.application.services.response.feedback;

import com.fs.ps.app.domain.model.feedback.FeedbackModel;

import lombok.NoArgsConstructor;
import lombok.ToString;
import lombok.experimental.SuperBuilder;

@ToString
@SuperBuilder(toBuilder = true)
@NoArgsConstructor
public class FeedbackResponse extends FeedbackModel.FeedbackInfo {
}
