/*
 * Runs the camera scroll loop, reading and writing only fields of the owning PanController and its
 * PanState. After waiting for an engine value to reach zero, each cycle sleeps, then under
 * controller.lock works out range from width and scaleFactor. It moves PanState's position by
 * paging, panning or easing to rest, and places the camera at width/2 + (position - 0.5) * range.
 * The loop ends when the controller's scrollThread field no longer refers to this thread, or when
 * the thread is interrupted.
 */
package com.ixnedex.trueweatherwaterfall;

/**
 * Moves the camera horizontally from the PanState position: eases toward targetPosition in page
 * mode, sweeps back and forth in panning mode, or eases to the weather state's rest position.
 */
final class ScrollThread extends Thread {
    /**
     * All shared state lives on the controller; the other fields are constants or per-cycle
     * working values.
     */
    final PanController controller;
    final int sampleCount;
    final float fastStep;
    /**
     * Fixed page step while input is active, so a gap of 0.3 takes 15 cycles, about 300 ms at 20
     * ms sleeps.
     */
    final float slowStep;
    float range;
    float delta;
    float panStep;
    float stepAmount;

    /**
     * Constructs a new scroller.
     * 
     * @param controller Parent controller.
     */
    ScrollThread(PanController controller) {
        this.controller = controller;
        this.sampleCount = 20;
        this.fastStep = 0.2f;
        this.slowStep = 0.02f;
    }

    @Override
    public void run() {
        Thread thread = Thread.currentThread();

        // Wait until the engine's counter reaches zero before scrolling.
        if (this.controller.engine != null) {
            // A null engine skips this wait; otherwise the value is polled every 50 ms, and an
            // interrupt ends the wait early but still lets the main loop run.
            while (controller.engine.f().b() != 0) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    break;
                }
            }
        }

        // Run while this thread is still the controller's scroll thread.
        while (controller.scrollThread == thread) {
            // Idle cycles sleep ten times longer and skip all camera work below, so the thread
            // then only watches for its end condition.
            try {
                if (!this.controller.flags.idle) {
                    Thread.sleep(20, 0);
                } else {
                    Thread.sleep(200, 0);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                // After an interrupt the thread exits but scrollThread still refers to it, so
                // startScrollThread starts nothing until stopScrollThread clears the field.
                break;
            }

            // Adjust and update the offset if it changed.
            if (this.controller.camera != null && !this.controller.flags.idle) {
                // requestRedraw also sets redraw under this lock, so a request arriving mid-cycle
                // waits and is seen by the next cycle instead of being cleared unseen at the end
                // of this one.
                synchronized (this.controller.lock) {
                    // Extra width gained by scaling: e.g. width 480 and scaleFactor 1.5
                    // give range 240.
                    range = this.controller.width * this.controller.scaleFactor - this.controller.width;

                    // Page mode.
                    if (this.controller.state.pageMode == PanMode.PAGE
                            && !this.controller.flags.paused) {
                        // Paging only works when a gap remains or a redraw was requested;
                        // otherwise position and camera stay untouched.
                        if (this.controller.targetPosition != this.controller.currentPosition
                                || this.controller.redraw) {
                            // With no earlier position, currentPosition jumps to the target and
                            // the step works out to 0, so paging starts without an animated sweep.
                            if (this.controller.currentPosition == -999) {
                                this.controller.currentPosition = this.controller.targetPosition;
                                delta = 0;
                            }

                            // With input active the step is a constant slowStep, snapping when
                            // less than one step remains: current 0.5 and target 0.55 go to 0.52,
                            // then 0.54, then snap by 0.01 to 0.55.
                            if (this.controller.inputActive) {
                                if (Math.abs(this.controller.targetPosition
                                        - this.controller.currentPosition) < slowStep) {
                                    delta = this.controller.targetPosition
                                            - this.controller.currentPosition;
                                    this.controller.currentPosition = this.controller.targetPosition;
                                } else {
                                    if (this.controller.currentPosition < this.controller.targetPosition) {
                                        this.controller.currentPosition += slowStep;
                                        delta = slowStep;
                                    } else {
                                        this.controller.currentPosition -= slowStep;
                                        delta = -slowStep;
                                    }
                                }
                            } else {
                                // The 0.002 snap ends the geometric approach: a gap of 0.3 shrinks
                                // by 0.95 per cycle and falls under 0.002 after about 98 cycles,
                                // roughly two seconds.
                                if (Math.abs(this.controller.targetPosition
                                        - this.controller.currentPosition) < 0.02f / 10) {
                                    delta = this.controller.targetPosition
                                            - this.controller.currentPosition;
                                    this.controller.currentPosition = this.controller.targetPosition;
                                } else {
                                    // Without input, close 1/20 of the gap each cycle; delta is
                                    // the step applied to currentPosition.
                                    delta = (this.controller.targetPosition - this.controller.currentPosition)
                                            / sampleCount;
                                    this.controller.currentPosition += delta;
                                }
                            }

                            // Only the step is applied, so PanState's position moves alongside
                            // currentPosition from wherever it was. setPosition clamps the sum to
                            // 0..1, but currentPosition itself can pass those limits, e.g. 0.8
                            // plus a 0.3 swipe gives 1.1.
                            this.controller.state.setPosition(this.controller.state.getPosition()
                                    + delta);

                            // Without input, direction follows the step just taken: positive sets
                            // 0, zero or negative sets 1, and panning in the same or a later cycle
                            // continues that way.
                            if (!this.controller.inputActive) {
                                if (delta > 0) {
                                    this.controller.state.setDirection(0);
                                } else {
                                    this.controller.state.setDirection(1);
                                }
                            }
                            // Centered at width/2; position 0 and 1 shift by -range/2 and
                            // +range/2. With range 240: position 1 gives width/2 + 120.
                            this.controller.offsetPixels = this.controller.width / 2
                                    + (this.controller.state.getPosition() - 0.5f) * range;
                            // The second argument is read back from camera.e(), so only the first
                            // coordinate is driven here.
                            this.controller.camera.b(
                                    this.controller.offsetPixels, this.controller.camera.e());
                        }
                    }

                    // Modes 1 and 2 enable both paging and panning, so panning can move position
                    // again in the same cycle after paging has moved it.
                    if (this.controller.state.panMode == PanMode.PANNING
                            && !this.controller.flags.paused) {
                        // Pan step scaled by screen density and pan level.
                        this.panStep = this.controller.metrics.density * 0.2f
                                * this.controller.state.level / range;

                        // panStep is density * 0.2 * level / range per cycle: density 2, level 1
                        // and range 240 give about 0.00167, so crossing from 0 to 1 takes about
                        // 600 cycles plus the slower edge bands. Level 0 gives no movement, and
                        // range must be nonzero for a finite step.
                        if (this.controller.state.getDirection() == 0) {
                            // Direction 0 raises position. Within 0.08 of either end the step
                            // shrinks in bands of 0.02 to 0.8, 0.6, 0.4 and 0.3 of panStep, so the
                            // sweep slows as it reaches 1 and as it leaves 0. The step taken is
                            // also stored as PanState's pending delta.
                            if (this.controller.state.getPosition() >= 0.98) {
                                stepAmount = 0.3f * panStep;
                                this.controller.state.setPosition(this.controller.state.getPosition()
                                        + stepAmount);
                                this.controller.state.setPendingDelta(stepAmount);
                            } else if (this.controller.state.getPosition() >= 0.96) {
                                stepAmount = 0.4f * panStep;
                                this.controller.state.setPosition(this.controller.state.getPosition()
                                        + stepAmount);
                                this.controller.state.setPendingDelta(stepAmount);
                            } else if (this.controller.state.getPosition() >= 0.94) {
                                stepAmount = 0.6f * panStep;
                                this.controller.state.setPosition(this.controller.state.getPosition()
                                        + stepAmount);
                                this.controller.state.setPendingDelta(stepAmount);
                            } else if (this.controller.state.getPosition() >= 0.92) {
                                stepAmount = 0.8f * panStep;
                                this.controller.state.setPosition(this.controller.state.getPosition()
                                        + stepAmount);
                                this.controller.state.setPendingDelta(stepAmount);
                            } else if (this.controller.state.getPosition() <= 0.02) {
                                stepAmount = 0.3f * panStep;
                                this.controller.state.setPosition(this.controller.state.getPosition()
                                        + stepAmount);
                                this.controller.state.setPendingDelta(stepAmount);
                            } else if (this.controller.state.getPosition() <= 0.04) {
                                stepAmount = 0.4f * panStep;
                                this.controller.state.setPosition(this.controller.state.getPosition()
                                        + stepAmount);
                                this.controller.state.setPendingDelta(stepAmount);
                            } else if (this.controller.state.getPosition() <= 0.06) {
                                stepAmount = 0.6f * panStep;
                                this.controller.state.setPosition(this.controller.state.getPosition()
                                        + stepAmount);
                                this.controller.state.setPendingDelta(stepAmount);
                            } else if (this.controller.state.getPosition() <= 0.08) {
                                stepAmount = 0.8f * panStep;
                                this.controller.state.setPosition(this.controller.state.getPosition()
                                        + stepAmount);
                                this.controller.state.setPendingDelta(stepAmount);
                            } else {
                                this.controller.state.setPosition(this.controller.state.getPosition()
                                        + panStep);
                                this.controller.state.setPendingDelta(panStep);
                            }

                            // setPosition already caps at 1, so this check catches the edge and
                            // flips direction, reversing the sweep next cycle.
                            if (this.controller.state.getPosition() >= 1.0f) {
                                this.controller.state.setDirection(1);
                                this.controller.state.setPosition(1.0f);
                            }
                        } else {
                            // Direction 1 mirrors the same bands with negative steps, so the
                            // position falls and slows near both ends.
                            if (this.controller.state.getPosition() >= 0.98) {
                                stepAmount = -0.3f * panStep;
                                this.controller.state.setPosition(this.controller.state.getPosition()
                                        + stepAmount);
                                this.controller.state.setPendingDelta(stepAmount);
                            } else if (this.controller.state.getPosition() >= 0.96) {
                                stepAmount = -0.4f * panStep;
                                this.controller.state.setPosition(this.controller.state.getPosition()
                                        + stepAmount);
                                this.controller.state.setPendingDelta(stepAmount);
                            } else if (this.controller.state.getPosition() >= 0.94) {
                                stepAmount = -0.6f * panStep;
                                this.controller.state.setPosition(this.controller.state.getPosition()
                                        + stepAmount);
                                this.controller.state.setPendingDelta(stepAmount);
                            } else if (this.controller.state.getPosition() >= 0.92) {
                                stepAmount = -0.8f * panStep;
                                this.controller.state.setPosition(this.controller.state.getPosition()
                                        + stepAmount);
                                this.controller.state.setPendingDelta(stepAmount);
                            } else if (this.controller.state.getPosition() <= 0.02) {
                                stepAmount = -0.3f * panStep;
                                this.controller.state.setPosition(this.controller.state.getPosition()
                                        + stepAmount);
                                this.controller.state.setPendingDelta(stepAmount);
                            } else if (this.controller.state.getPosition() <= 0.04) {
                                stepAmount = -0.4f * panStep;
                                this.controller.state.setPosition(this.controller.state.getPosition()
                                        + stepAmount);
                                this.controller.state.setPendingDelta(stepAmount);
                            } else if (this.controller.state.getPosition() <= 0.06) {
                                stepAmount = -0.6f * panStep;
                                this.controller.state.setPosition(this.controller.state.getPosition()
                                        + stepAmount);
                                this.controller.state.setPendingDelta(stepAmount);
                            } else if (this.controller.state.getPosition() <= 0.08) {
                                stepAmount = -0.8f * panStep;
                                this.controller.state.setPosition(this.controller.state.getPosition()
                                        + stepAmount);
                                this.controller.state.setPendingDelta(stepAmount);
                            } else {
                                this.controller.state.setPosition(this.controller.state.getPosition()
                                        - panStep);
                                this.controller.state.setPendingDelta(-panStep);
                            }

                            // At 0, where setPosition clamps, direction flips back to 0, which
                            // closes the back-and-forth loop.
                            if (this.controller.state.getPosition() <= 0) {
                                this.controller.state.setDirection(0);
                                this.controller.state.setPosition(0);
                            }
                        }

                        this.controller.offsetPixels = this.controller.width / 2
                                + (this.controller.state.getPosition() - 0.5f) * range;
                        this.controller.camera.b(
                                this.controller.offsetPixels, this.controller.camera.e());
                    } else if ((this.controller.state.panMode == PanMode.NONE
                            && this.controller.state.pageMode == PanMode.NONE)
                            || this.controller.flags.paused || this.controller.redraw) {
                        // Ease back to the weather state's rest position.
                        if (this.controller.state.getPosition() != this.controller.weatherState.restPosition
                                || this.controller.redraw) {
                            // Reached when panning did not run: both modes off, paused, or a
                            // pending redraw. In page-only mode a redraw lets this run after
                            // paging has already moved position that cycle.
                            this.controller.state.setPendingDelta(0);
                            // Each cycle keeps 98% of the distance to restPosition: from 1.0
                            // toward 0.5 the gap goes 0.5, 0.49, 0.4802 and falls under 0.005
                            // after about 228 cycles, where it snaps exactly. weatherState must be
                            // set before this runs.
                            this.controller.state.setPosition((this.controller.state.getPosition() - this.controller.weatherState.restPosition)
                                    * 0.98f + this.controller.weatherState.restPosition);
                            this.controller.offsetPixels = this.controller.width / 2
                                    + (this.controller.state.getPosition() - 0.5f) * range;
                            this.controller.camera.b(
                                    this.controller.offsetPixels, this.controller.camera.e());
                            if (Math.abs(this.controller.state.getPosition()
                                    - this.controller.weatherState.restPosition) < 0.005) {
                                this.controller.state.setPosition(this.controller.weatherState.restPosition);
                            }
                        }
                    } else {
                        // Paging alone with no redraw: the pending delta is zeroed so no step from
                        // an earlier pan remains.
                        this.controller.state.setPendingDelta(0);
                    }

                    // Cleared only after every branch has checked it, so one requestRedraw forces
                    // one pass through each branch that tests it.
                    if (this.controller.redraw) {
                        this.controller.redraw = false;
                    }
                }
            }
        }
    }
}
