/*
 * HTTP endpoints of IFeedbackService: feedback under /feedback and its requests under
 * /feedback/request.
 */
package com.fs.ps.app.application.controller;

import com.fs.ps.app.application.services.port.IFeedbackService;
import com.fs.ps.app.application.services.request.feedback.FeedbackRequest;
import com.fs.ps.app.application.services.request.feedback.FeedbackRequestRequest;
import com.fs.ps.app.application.services.response.GeneralResponse;
import com.fs.ps.app.application.services.response.feedback.FeedbackRequestResponse;
import com.fs.ps.app.application.services.response.feedback.FeedbackResponse;

import java.time.LocalDateTime;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.format.annotation.DateTimeFormat;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

/**
 * Each handler passes its inputs straight to IFeedbackService and returns the Mono or Flux
 * unchanged, so WebFlux subscribes to it and writes the result; none adds checks of its own.
 */
@RestController
@RequestMapping("/feedback")
public class FeedbackController {

    /**
     * Injected by Spring after construction, so it is null in a constructor or in an instance made
     * with new.
     */
    @Autowired
    private IFeedbackService feedbackService;

    @PostMapping
    public Mono<FeedbackResponse> create(@RequestBody FeedbackRequest request) {
        return feedbackService.create(request);
    }

    /**
     * Unlike activate or remove, the path carries no id, so the feedback to change is named inside
     * the FeedbackRequest body.
     */
    @PutMapping
    public Mono<FeedbackResponse> update(@RequestBody FeedbackRequest request) {
        return feedbackService.update(request);
    }

    /**
     * Active is a required query parameter, e.g. PUT /feedback/7/active?active=false; a missing or
     * non-boolean value is refused before the service runs.
     */
    @PutMapping("/{id}/active")
    public Mono<GeneralResponse> activate(@PathVariable Long id, @RequestParam Boolean active) {
        return feedbackService.activateFeedback(id, active);
    }

    /**
     * Type is required; itemId may be left out, and then null reaches the service.
     */
    @GetMapping
    public Flux<FeedbackResponse> list(@RequestParam String type, @RequestParam(required = false) Long itemId) {
        return feedbackService.list(type, itemId);
    }

    @GetMapping("/{id}")
    public Mono<FeedbackResponse> get(@PathVariable Long id) {
        return feedbackService.getFeedbackById(id);
    }

    @DeleteMapping("/{id}")
    public Mono<GeneralResponse> remove(@PathVariable Long id) {
        return feedbackService.remove(id);
    }

    /**
     * Key is optional here, unlike respond, where it must be given; without it the service gets
     * null.
     */
    @GetMapping("/request/{id}")
    public Mono<FeedbackRequestResponse> getRequest(@PathVariable Long id, @RequestParam(required = false) String key) {
        return feedbackService.getFeedbackByRequestId(id, key);
    }

    /**
     * ExpiryDate is parsed as an ISO date-time without a zone, since LocalDateTime holds none;
     * when it is left out, it arrives as null.
     */
    @PutMapping("/request/{id}/status")
    public Mono<FeedbackRequestResponse> updateRequestStatus(@PathVariable Long id, @RequestParam String status, @RequestParam Long employeeId,
                                                             @RequestParam(required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) LocalDateTime expiryDate) {
        return feedbackService.updateFeedbackByRequestStatus(id, status, employeeId, expiryDate);
    }

    /**
     * The request id comes from the body, and the key query parameter must be present.
     */
    @PutMapping("/request/respond")
    public Mono<FeedbackRequestResponse> respond(@RequestBody FeedbackRequestRequest request, @RequestParam String key) {
        return feedbackService.updateFeedbackRequest(request, key);
    }

    @DeleteMapping("/request/{id}")
    public Mono<GeneralResponse> removeRequest(@PathVariable Long id) {
        return feedbackService.removeFeedbackRequest(id);
    }

    /**
     * Takes no body, only the request id in the path.
     */
    @PostMapping("/request/{id}/remind")
    public Mono<GeneralResponse> remind(@PathVariable Long id) {
        return feedbackService.remindFeedbackRequest(id);
    }
}
